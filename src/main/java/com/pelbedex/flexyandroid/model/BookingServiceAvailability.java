/*
 * A BookingService extended with availability data: the a-prefixed day resources and secondary
 * lists it needs, VAT, a package id and nested sub-availabilities. fixBookingServiceAvailability
 * turns it into a BookingService tree for a booking.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.LogMe;

import java.util.ArrayList;
import java.util.List;

public class BookingServiceAvailability extends BookingService {
    private static final String LOGTAG = BookingServiceAvailability.class.getSimpleName();

    public boolean gsonRemovedIsFromCure;
    public boolean gsonRemovedHasMandatoryPayment;
    public Long pkgId;
    public Vat vat;
    public Long workingPeriodDayHrId;

    public Long dayHrId;
    public DayHr aDayHr;
    public DayPr aDayPr;
    /**
     * These start empty rather than null, so services copied from them can iterate them.
     */
    public List<DayHr> secondariesADayHrsNeeded = new ArrayList<>();
    public List<DayPr> secondariesADayPrsNeeded = new ArrayList<>();

    public List<BookingServiceAvailability> subBookingServicesAvailabilities = new ArrayList<>();


    /**
     * Each sub-availability becomes a copy with dayId stamped and available periods cleared,
     * appended to the returned service's subBookingServices. The top-level day resources are
     * shared with the fixed copy, so its stamping reaches them too.
     */
    public BookingService fixBookingServiceAvailability(long dayId) {
        BookingService bookingService = new BookingService(this);
        BookingService fixedBookingService = bookingService.fixDayIdAndAvailablePeriods(dayId);
        LogMe.dDebug(LOGTAG, "Fixed bookingService = " + fixedBookingService);

        for (BookingServiceAvailability subBookingServiceAvailability : subBookingServicesAvailabilities) {
            BookingService subBookingService = new BookingService(subBookingServiceAvailability);
            BookingService fixedSubBookingService = subBookingService.fixDayIdAndAvailablePeriods(dayId);
            bookingService.subBookingServices.add(fixedSubBookingService);
        }

        return bookingService;
    }
}
