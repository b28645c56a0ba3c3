/*
 * Sale line for a booked service, built from an availability result. The constructor recurses into
 * sub-availabilities, so a package becomes a tree of SaleService objects. Id lookups and detail
 * text use serviceId rather than the id copied by init.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

import java.util.ArrayList;
import java.util.List;

public class SaleService extends SaleItem {

  private static final String LOGTAG = SaleService.class.getSimpleName();

  public Long serviceId;
  public List<SaleService> subSaleServices = new ArrayList<>();

  public SaleService() {
  }

  public SaleService(BookingServiceAvailability bookingServiceAvailability) {
    init(bookingServiceAvailability);
    this.serviceId = bookingServiceAvailability.serviceId;
    // Quantity 0 makes getFinalPrice return the unit price without multiplying.
    this.quantity = 0;
    this.updateVat(bookingServiceAvailability.vat);
    // Left null when the availability has no day human resource.
    this.humanResourceId = bookingServiceAvailability.aDayHr == null ? null : bookingServiceAvailability.aDayHr.humanResourceId;
    for (BookingServiceAvailability bsa: bookingServiceAvailability.subBookingServicesAvailabilities) {
      SaleService subSaleService = new SaleService(bsa);
      this.subSaleServices.add(subSaleService);
    }
  }

  /**
   * Returns serviceId, so getBaseItem looks up the service rather than the id copied from the
   * availability.
   */
  @Override
  public Long getId() {
    return serviceId;
  }

  @Override
  public String getStrDetail(GlobalVariables gv) {
    BaseItem baseItem = getBaseItem(gv);
    // A missing catalog entry is logged and shown as empty text instead of failing.
    if (baseItem == null) {
      LogMe.e(LOGTAG, "Could not find detail for a saleService : " + this);
      return "";
    }
    return baseItem.getStrDetail(gv);
  }

}
