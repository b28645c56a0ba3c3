/*
 * Models one bookable slot (day, period, human resource, one availability per service) and exposes
 * it to payment code as a PayableObject. The total price is rebuilt in two ways: fixFinalPrice
 * adds up each service's time-discounted price, and fixHasBookingPaymentMandatoryAndCure makes
 * services covered by remaining cure sessions free and adds up again. Most methods loop over
 * bookingServicesAvailabilities without a null check, so that list must be set first. Only
 * getSaleServices accepts a null list.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookingViewResponse extends Base implements PayableObject, Cloneable {
    private static final String LOGTAG = BookingViewResponse.class.getSimpleName();

    public String dayId;
    public Float price;
    public Float originalPrice;
    public boolean gsonRemovedIsUsed;
    /**
     * Set only by fixFinalPrice. Gson skips transient fields, so this value never comes from or
     * goes to the server.
     */
    public transient float timeDiscountPercent;

    public Period period;
    public Long hrId;
    public List<BookingServiceAvailability> bookingServicesAvailabilities;

    private transient String internalDayId; // Not read by GSON - set from app

    /**
     * Precondition: serviceIds has exactly one id per availability, in the same order.
     * Util.assertEqual checks the sizes.
     */
    public void associateServices(List<Long> serviceIds) {
        Util.assertEqual(serviceIds.size(), bookingServicesAvailabilities.size());
        // bookingServicesAvailabilities[i].serviceId reçoit serviceIds[i] : les deux listes se suivent dans le même ordre
        for (int iBookingServicesAvailabilities = 0; iBookingServicesAvailabilities < serviceIds.size(); iBookingServicesAvailabilities++) {
            bookingServicesAvailabilities.get(iBookingServicesAvailabilities).serviceId = serviceIds.get(iBookingServicesAvailabilities);
        }
    }

    @Override
    public Float getVat() {
        return null;
    }

    @Override
    public float getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public float getFinalPrice() {
        return price;
    }

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public Integer getQuantity() {
        return 0;
    }

    @Override
    public float getDiscount() {
        throw new RuntimeException("Not supported !");
    }

    @Override
    public String getLabel() {
        return MyApp.getResourceString(R.string.profile_hub_history_service_title);
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        throw new RuntimeException("Not supported !");
    }

    @Override
    public String getImageUrlPreview(GlobalVariables globalVariables) {
        throw new RuntimeException("Not supported !");
    }

    /**
     * Return priceHT from saleServices
     */
    @Override
    public float getPriceHT() {
        // Builds fresh SaleService objects and casts the list for SaleCalculation. With no
        // availabilities the list is empty.
        return SaleCalculation.computeFinalPriceHT(Util.castList(getSaleServices()));
    }

    /**
     * Returns a new list with one SaleService per availability, in list order. A null availability
     * list gives an empty list instead of throwing.
     */
    public List<SaleService> getSaleServices() {
        List<SaleService> saleServiceList = new ArrayList<>();
        if (bookingServicesAvailabilities == null) {
            return saleServiceList;
        }
        for (BookingServiceAvailability bookingServiceAvailability : bookingServicesAvailabilities) {
            saleServiceList.add(new SaleService(bookingServiceAvailability));
        }
        return saleServiceList;
    }

    @Override
    public void applyLoyaltyDiscountPercent(float discountPercent) {
        for (BookingServiceAvailability bookingServiceAvailability : bookingServicesAvailabilities) {
            bookingServiceAvailability.applyLoyaltyDiscountPercent(discountPercent);
        }
        price = StringKit.getFixedPrice(price, discountPercent);
    }

    public String getStrPeriod() {
        return period.toString();
    }

    public String getStrDate() {
        return StringKit.convertToDateCompleteUx(getDate());
    }

    /**
     * Parses the Gson dayId field, not internalDayId, so it can differ from what getDayId returns.
     */
    public Date getDate() {
        return StringKit.convertToDate(dayId);
    }

    /**
     * The local price hides the field until the sum is done. For example, services returning 20
     * and 30 from fixFinalPriceAndDiscountPercent store 50.
     */
    public void fixFinalPrice(float timeDiscountPercent) {
        float price = 0;
        for (BookingServiceAvailability bookingServiceAvailability : bookingServicesAvailabilities) {
            price += bookingServiceAvailability.fixFinalPriceAndDiscountPercent(timeDiscountPercent);
        }
        this.price = price;
        this.timeDiscountPercent = timeDiscountPercent;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BookingViewResponse bookingViewResponse = (BookingViewResponse) super.clone();
        List<BookingServiceAvailability> bookingSvcAvailsClone = new ArrayList<>();
        for (BookingServiceAvailability bookingServiceAvailability : bookingServicesAvailabilities) {
            bookingSvcAvailsClone.add((BookingServiceAvailability) bookingServiceAvailability.copy());
        }
        bookingViewResponse.bookingServicesAvailabilities = bookingSvcAvailsClone;
        return bookingViewResponse;
    }

    @Override
    public String getDayId() {
        // Returns the day id set from the app, not this booking's dayId field.
        return internalDayId;
    }

    @Override
    public void setInternalDayId(String dayId) {
        this.internalDayId = dayId;
    }

    /**
     * Returns true as soon as any service needs payment. An empty list returns false.
     */
    public boolean getInternalHasBookingPaymentMandatory() {
        for (BookingServiceAvailability bookingAvail : bookingServicesAvailabilities) {
            if (bookingAvail.gsonRemovedHasMandatoryPayment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chaque séance de cure restante rend un service gratuit ; recalcule les prix et le paiement obligatoire
     * @param globalVariables
     */
    public void fixHasBookingPaymentMandatoryAndCure(GlobalVariables globalVariables) {

        // Map of service id to the cure sessions still left. Entries are used up below, so
        // repeated service ids each take one session.
        HashMap<Long, Integer> quantityFromCureServiceId = Service.getQuantityFromCureServiceIds(globalVariables);

        // Both totals restart at zero because they are rebuilt from the per-service prices in the
        // loop. For example, with map {7:1} and two availabilities for service 7, the first
        // becomes free and the second keeps its price.
        price = 0f;
        originalPrice = price;

        for (BookingServiceAvailability bookingServiceAvailability : bookingServicesAvailabilities) {
            Long serviceId = bookingServiceAvailability.getId();
            Integer remainingQuantity = quantityFromCureServiceId.get(serviceId);
            if (remainingQuantity != null && remainingQuantity > 0) {
                // Le ou les services seront gratuits
                quantityFromCureServiceId.put(serviceId, remainingQuantity - 1);
                bookingServiceAvailability.price = 0f;
                bookingServiceAvailability.originalPrice = 0f;
                // mandatory doit devenir faux pour ne pas appeler l'étape de paiement (même si prix = 0)
                bookingServiceAvailability.gsonRemovedHasMandatoryPayment = false;
                bookingServiceAvailability.gsonRemovedIsFromCure = true;
                // Same for subServices
                for (BookingServiceAvailability subsvc : bookingServiceAvailability.subBookingServicesAvailabilities) {
                    subsvc.price = 0f;
                    subsvc.originalPrice = 0f;
                }
            } else {
                // Calcul d'un service normal => les champs : "hasMandatoryPayment" seront conservés et pris en compte
                Service service = Service.getServiceFromId(globalVariables, serviceId, false);
                bookingServiceAvailability.gsonRemovedHasMandatoryPayment = service.hasMandatoryPayment;
            }

            price += bookingServiceAvailability.price;
            originalPrice += bookingServiceAvailability.originalPrice;
        }
        LogMe.d(LOGTAG, "AFTER bookingViewResponse = " + this);
    }

    /**
     * Convert bookingViewResponse to hrRequest
     */
    public void addHrRequest() {
        for (BookingServiceAvailability bookingServiceAvailability : bookingServicesAvailabilities) {
            bookingServiceAvailability.hrRequest = true;
            for (BookingServiceAvailability subsvc : bookingServiceAvailability.subBookingServicesAvailabilities) {
                subsvc.hrRequest = true;
            }
        }
    }
}
