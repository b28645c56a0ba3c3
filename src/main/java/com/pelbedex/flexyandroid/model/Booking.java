/*
 * A booking of one or more services on a day and period, built from a BookingViewResponse and
 * optionally tied to a Sale. The main constructor and getModifiedBooking turn each
 * BookingServiceAvailability into a BookingService through fixBookingServiceAvailability.
 * updateSale attaches the sale and takes its services price. As a PayableObject it answers final
 * price, id, label, detail, image, day and quantity. Original price, discount, VAT, price HT,
 * loyalty discount and setInternalDayId throw RuntimeException.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.List;

public class Booking extends VersionableEntity implements PayableObject {
    private static final String LOGTAG = Booking.class.getSimpleName();

    public String status;

    public List<BookingService> bookingServices = new ArrayList<>();
    public Period period;
    public Long dayId;
    public float price;
    public Sale sale;
    public Long saleId;
    public Payment[] payments;
    public List<String> bookingProducts;
    public Customer customer;
    public String comment;
    public float discountPercent;
    public Long[] salesId;
    public boolean isCreatedByCustomer;
    public String techNote;

    public Booking() {
    }

    @Deprecated
    public Booking(BookingViewResponse bookingViewResponse, Customer customer, String comment, long dayId) {
        for (BookingServiceAvailability availability : bookingViewResponse.bookingServicesAvailabilities) {
            availability.populateDayId(dayId);
            availability.removeAvailablePeriods();
            BookingService bs = new BookingService(availability);
            for (BookingServiceAvailability subAvailability : availability.subBookingServicesAvailabilities) {
                BookingService subBookingService = new BookingService(subAvailability);
                bs.subBookingServices.add(subBookingService);
            }
            bookingServices.add(bs);
        }
        // price is the sum of the top-level services' final prices only, with sub-service prices
        // not added; for example, services at 30 and 20 give 50.
        float pricesTotal = 0;
        for (BookingService bookingService : bookingServices) {
            pricesTotal += bookingService.getFinalPrice();
        }
        status = "created";
        period = bookingViewResponse.period;
        price = pricesTotal;
        this.dayId = dayId;
        this.customer = customer;
        this.comment = comment;
    }

    /**
     * sale must be non-null even when createSale is false, because customer is read from it. The
     * response's dayId must be a numeric string, or Long.parseLong throws.
     */
    public Booking(Sale sale, BookingViewResponse bookingViewResponse, boolean createSale, String comment) {
        LogMe.dDebug(LOGTAG, "Booking view response before calculating booking : " + bookingViewResponse);
        status = "created";
        period = bookingViewResponse.period;
        // Taken from the response, but overwritten by sale.servicesPrice when createSale is true.
        price = bookingViewResponse.price;
        dayId = Long.parseLong(bookingViewResponse.dayId);
        customer = sale.customer;
        this.comment = comment;
        for (BookingServiceAvailability availability : bookingViewResponse.bookingServicesAvailabilities) {
            BookingService bs = availability.fixBookingServiceAvailability(dayId);
            bookingServices.add(bs);
        }
        if (createSale) {
            updateSale(sale);
        }

    }

    /**
     * Starts from a shallow copy, so customer, payments and other object fields stay shared with
     * this booking. bookingServices gets a fresh list, so the original's list is not altered. sale
     * is cleared while saleId is kept.
     */
    public Booking getModifiedBooking(BookingViewResponse bookingViewResponse) {
        Booking modifiedBooking = (Booking) copy();
        modifiedBooking.dayId = Long.parseLong(bookingViewResponse.dayId);
        modifiedBooking.period = bookingViewResponse.period;
        modifiedBooking.sale = null;
        modifiedBooking.bookingServices = new ArrayList<>();
        for (BookingServiceAvailability availability : bookingViewResponse.bookingServicesAvailabilities) {
            modifiedBooking.bookingServices.add(availability.fixBookingServiceAvailability(modifiedBooking.dayId));
        }
        return modifiedBooking;
    }

    /**
     * price follows sale.servicesPrice; a sale whose price is exactly 0 gets an empty payments
     * list and the status sold.
     */
    public void updateSale(Sale sale) {
        this.sale = sale;
        this.price = this.sale.servicesPrice;
        if (this.sale.price == 0) {
            this.sale.payments = new ArrayList<>();
            this.sale.status = "sold";
        }
        this.sale.priceHT = sale.priceHT;
    }

    @Override
    public float getOriginalPrice() {
        throw new RuntimeException("Not supported !");
    }

    @Override
    public float getFinalPrice() {
        return price;
    }

    @Override
    public float getDiscount() {
        throw new RuntimeException("Not supported !");
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getLabel() {
        // With one service the label is returned alone. With three, the and-string plus
        // conjugate(2, ...) is appended to the first service's label. An empty bookingServices
        // throws at get(0).
        String suffix = bookingServices.size() == 1 ? "" :
                MyApp.getResourceString(R.string.global_and) +
                        StringKit.conjugate(bookingServices.size() - 1, MyApp.getResourceString(R.string.profile_hub_history_service_title));
        LogMe.i(LOGTAG, "Booking services = " + bookingServices);
        return bookingServices.get(0).label + suffix;
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return StringKit.getStrDuration(period.getDuration());
    }

    @Override
    public String getImageUrlPreview(GlobalVariables globalVariables) {
        // Looks up the first service by its serviceId and casts the result to BaseItem to get the
        // preview URL.
        return globalVariables.getImageUrlPreview((BaseItem)
                globalVariables.findItemOrCategory(bookingServices.get(0).getId(), Consts.TYPE_SERVICE));
    }

    @Override
    public void applyLoyaltyDiscountPercent(float percent) {
        throw new RuntimeException("Not supported");
    }

    public String getStrDate() {
        return StringKit.convertToDateCompleteUx(StringKit.convertToDate(dayId.toString())) +
                " " + MyApp.getResourceString(R.string.global_at) + " " + period.start;
    }

    public long getMs() {
        // Adds the day's ms, taken from dayId, to the ms of the period start.
        return StringKit.convertToMs("" + dayId) + period.start.getMs();
    }

    @Override
    public Float getVat() {
        throw new RuntimeException("Not supported");
    }

    @Override
    public float getPriceHT() {
        throw new RuntimeException("Not supported");
    }

    @Override
    public Integer getQuantity() {
        return 0;
    }

    @Override
    public String getDayId() {
        return "" + dayId;
    }

    @Override
    public void setInternalDayId(String dayId) {
        throw new RuntimeException("Not supported");
    }

    public boolean isSaleSold() {
        LogMe.i(LOGTAG, "booking = " + this);
        // True when a sale object is attached, a sale id is set, or the price is exactly 0f, so a
        // free booking counts as sold.
        return sale != null || this.saleId != null || price == 0f;
    }
}
