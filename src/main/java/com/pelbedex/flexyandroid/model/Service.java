/*
 * Catalog service with duration and staffing needs. Its static helpers turn booking services into
 * Service objects and collect their ids. They also mark services covered by the customer's cures
 * as free by using up the quantities those cures provide.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Service extends BaseItem implements Serializable {

  public long nbPrsNeeded;
  public long nbHrsNeeded;
  public boolean hasItnDuration;
  public long itnDuration;
  public boolean isBookableOnWebSite;
  public boolean isPackage = false;

  public boolean specificImage;
  public String subWidgets;
  public String style;
  public String imgWidget;
  public long serviceId;
  public long duration = 0;

  public Service[] subServices = new Service[0];

  public boolean hasMandatoryPayment;
  public boolean gsonRemovedIsFromCure;

  private static final long serialVersionUID = 43758290487354243L;

  public Service(String label, float price, int duration, long companyImageId) {
    this.label = label;
    this.price = price;
    this.duration = duration;
    this.companyImageId = companyImageId;
  }

  /**
   * Changes are made on the object returned by copy(). When the service comes from a cure, every
   * price field is set to zero and mandatory payment is cleared.
   */
  public static Service getServiceFromId(GlobalVariables gv, Long serviceId, boolean gsonRemovedIsFromCure) {
    Service service = (Service) gv.findItemOrCategory(serviceId, Consts.TYPE_SERVICE);
    service = (Service) service.copy();
    service.gsonRemovedIsFromCure = gsonRemovedIsFromCure;
    if(gsonRemovedIsFromCure) {
      service.hasInternetPrice = false;
      service.price = 0;
      service.internetPrice = 0;
      service.hasMandatoryPayment = false;
    }
    return service;
  }

  public long getCalculatedDuration() {
    // The separate internet duration wins whenever hasItnDuration is set.
    return hasItnDuration ? itnDuration : duration;
  }

  @Override
  public String getStrDetail(GlobalVariables gv) {
    return StringKit.getStrDuration(getCalculatedDuration());
  }

  /**
   * Adds the extra discount to the item's own discount before applying it to the original price.
   * For example, 10 plus 5 gives 15 percent off.
   */
  public float getFinalPrice(float extraDiscount) {
    float fullDiscount = StringKit.computeDiscount(this) + extraDiscount;
    return StringKit.applyDiscount(getOriginalPrice(), fullDiscount);
  }

  public static Set<Long> getServiceIdsSet(List<Service> bookingServices) {
    // Removes duplicate ids that the list version keeps.
    return new HashSet<>(getServiceIds(bookingServices));
  }

  public static List<Long> getServiceIds(List<Service> bookingServices) {
    List<Long> serviceIds = new ArrayList<>();
    for (Service bookingService: bookingServices) {
      serviceIds.add(bookingService.getId());
    }
    return serviceIds;
  }

  /**
   * True as soon as one service needs more than zero human resources; an empty list gives false.
   */
  public static boolean isHumanResourceNeeded(List<Service> services) {
    for (Service service: services) {
      if (service.nbHrsNeeded > 0) {
        return true;
      }
    }
    return false;
  }

  public static List<Service> getServices(GlobalVariables gv, List<BookingService> bookingServices) {
    // A null input gives null, not an empty list.
    if (bookingServices == null) {
      return null;
    }
    List<Service> services = new ArrayList<>();
    for (BookingService bookingService: bookingServices) {
      services.add(bookingService.getService(gv));
    }
    return services;
  }

  /**
   * Uses up cure quantities in list order. For example, if the cures cover two units of service 7
   * and the list holds three such services, the first two become free and the third keeps its
   * price.
   */
  public static void fixHasBookingPaymentMandatoryAndCure(GlobalVariables gv, List<Service> services) {
    HashMap<Long, Integer> serviceIdQuantity = getQuantityFromCureServiceIds(gv);
    for (Service service : services) {
      Integer quantity = serviceIdQuantity.get(service.getId());
      if (quantity != null && quantity > 0) {
        serviceIdQuantity.put(service.getId(), quantity - 1);
        service.hasMandatoryPayment = false;
        service.price = 0;
        service.internetPrice = 0;
        service.gsonRemovedIsFromCure = true;
      }
    }
  }

  /**
   * Sums, for each service id, the quantities over all cure-item links of every cure item in the
   * sales variables.
   */
  public static HashMap<Long, Integer> getQuantityFromCureServiceIds(GlobalVariables gv) {
    HashMap<Long, Integer> serviceIdQuantity = new HashMap<>();
    for (CureItem cureItem : gv.salesVariables.cureItems) {
      for (CureItemToService cureItemToService : cureItem.cureItemToServices) {
        Integer quantity = serviceIdQuantity.get(cureItemToService.serviceId);
        if (quantity == null) {
          quantity = 0;
        }
        quantity += cureItemToService.getQuantity();
        serviceIdQuantity.put(cureItemToService.serviceId, quantity);
      }
    }
    return serviceIdQuantity;
  }

}
