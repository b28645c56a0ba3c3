/*
 * One service within a booking: its label, period, prices and discount, the day resources it uses
 * (dayPr, dayHr and the secondary lists), and nested sub-services. It is built from a
 * BookingServiceAvailability. fixDayIdAndAvailablePeriods stamps the day id onto every day
 * resource and clears their available periods, working on a shallow copy. Prices change either
 * through fixFinalPriceAndDiscountPercent, which recomputes from originalPrice, or through
 * applyLoyaltyDiscountPercent, which works from the current price.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.List;

public class BookingService extends VersionableEntity implements PriceableObject {
    private static final String LOGTAG = BookingService.class.getSimpleName();

    public String label;
    public Period period;
    public float price;
    public float internetPrice;
    public float originalPrice;
    public float discountPercent;

    public Long serviceId;
    public Long giftItemId;
    public String cureItemToServiceUsage;
    public boolean hrRequest;
    public boolean isPackage;
    public Long bookingId;
    public DayPr dayPr;
    public DayHr dayHr;
    /**
     * These lists must be non-null before populateDayId or removeAvailablePeriods run, since both
     * iterate them without a check.
     */
    public List<DayPr> secondariesDayPrs;
    public List<DayHr> secondariesDayHrs;
    public Long[] secondariesDayPrsId;
    public Long[] secondariesDayHrsId;
    // Related to other booking services
    public List<BookingService> subBookingServices = new ArrayList<>();
    public Long parentActivityId;

    public BookingService() {
    }

    /**
     * Copies references, not objects. The availability's aDayHr, aDayPr and secondaries...Needed
     * lists become this service's resources, not its inherited dayHr and dayPr fields.
     * Sub-services are not copied.
     */
    public BookingService(BookingServiceAvailability bookingServiceAvailability) {
        this.label = bookingServiceAvailability.label;
        this.period = bookingServiceAvailability.period;
        this.price = bookingServiceAvailability.price;
        this.internetPrice = bookingServiceAvailability.internetPrice;
        this.originalPrice = bookingServiceAvailability.originalPrice;
        this.discountPercent = bookingServiceAvailability.discountPercent;
        this.hrRequest = bookingServiceAvailability.hrRequest;
        this.isPackage = bookingServiceAvailability.isPackage;
        this.serviceId = bookingServiceAvailability.serviceId;
        this.dayHr = bookingServiceAvailability.aDayHr;
        this.dayPr = bookingServiceAvailability.aDayPr;
        this.secondariesDayPrs = bookingServiceAvailability.secondariesADayPrsNeeded;
        this.secondariesDayHrs = bookingServiceAvailability.secondariesADayHrsNeeded;
    }

    /**
     * Only label, a period of the given duration and serviceId are set; prices stay 0 and the
     * secondary day-resource lists stay null.
     */
    public BookingService(String label, int durationInMn, long serviceId) {
        this.label = label;
        this.period = new Period(0, 0, 0, durationInMn);
        this.serviceId = serviceId;
    }

    /**
     * discountPercent accumulates the delta, but price is recomputed from originalPrice. Calling
     * with 10 and then 10 gives applyDiscount(originalPrice, 20), not a discount compounded on the
     * previous price.
     */
    public float fixFinalPriceAndDiscountPercent(float deltaDiscountPercent) {
        discountPercent += deltaDiscountPercent;
        price = StringKit.applyDiscount(originalPrice, discountPercent);
        return price;
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return StringKit.getStrDuration(period.getDuration());
    }

    public Service getService(GlobalVariables globalVariables) {
        return (Service) globalVariables.findItemOrCategory(serviceId, Consts.TYPE_SERVICE);
    }

    @Override
    public String getImageUrlPreview(GlobalVariables globalVariables) {
        Service service = getService(globalVariables);
        return service == null ? null : service.getImageUrlPreview(globalVariables);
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
    public float getDiscount() {
        return discountPercent;
    }

    /**
     * Returns serviceId, not the entity id, so lookups by getId find the service rather than this
     * record.
     */
    @Override
    public Long getId() {
        return serviceId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Works from the current price, so repeated calls compound. discountPercent is recomputed only
     * after price changes, so computeDiscount is handed the updated object.
     */
    @Override
    public void applyLoyaltyDiscountPercent(float percent) {
        price = StringKit.getFixedPrice(price, percent);
        discountPercent = StringKit.computeDiscount(this);
    }

    public String getStrDate() {
        return "Le 12/10/2018 à 10h50";
    }

    public void populateDayId(long dayId) {
        LogMe.dDebug(LOGTAG, "DayPr = " + dayPr + " ; dayHr = " + dayHr);
        // Fixing dayPr etc
        if (dayPr != null) {
            dayPr.dayId = dayId;
        }
        if (dayHr != null) {
            dayHr.dayId = dayId;
        }

        for (DayPr secondaryDayPr : secondariesDayPrs) {
            secondaryDayPr.dayId = dayId;
        }
        for (DayHr secondaryDayHr : secondariesDayHrs) {
            secondaryDayHr.dayId = dayId;
        }
    }

    public void removeAvailablePeriods() {
        if (dayPr != null) {
            dayPr.availablePeriods = null;
        }
        if (dayHr != null) {
            dayHr.availablePeriods = null;
        }

        for (DayPr secondaryDayPr : secondariesDayPrs) {
            secondaryDayPr.availablePeriods = null;
        }
        for (DayHr secondaryDayHr : secondariesDayHrs) {
            secondaryDayHr.availablePeriods = null;
        }
    }

    /**
     * copy() is a shallow Object.clone, so the dayPr, dayHr and secondary lists edited here are
     * the same objects that the original service, and any availability it was built from, still
     * hold.
     */
    public BookingService fixDayIdAndAvailablePeriods(long dayId) {
        BookingService fixedService = (BookingService) copy();
        fixedService.populateDayId(dayId);
        fixedService.removeAvailablePeriods();
        LogMe.dDebug(LOGTAG, "Fixed bookingServiceAvailability = " + fixedService);
        return fixedService;
    }
}
