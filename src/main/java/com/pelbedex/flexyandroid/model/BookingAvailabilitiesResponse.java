/*
 * Bookable start times returned for one day, keyed by a numeric dayId.
 */
package com.pelbedex.flexyandroid.model;

import java.util.List;

public class BookingAvailabilitiesResponse extends Base {
    public long dayId;
    public List<BookingTime> bookingTimes;
}
