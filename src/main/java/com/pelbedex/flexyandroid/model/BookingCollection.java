/*
 * Wraps one booking in a fixed-size list from Arrays.asList, so adding or removing throws.
 */
package com.pelbedex.flexyandroid.model;

import java.util.Arrays;
import java.util.List;

public class BookingCollection extends Base {
    public List<Booking> bookings;

    public BookingCollection(Booking booking) {
        this.bookings = Arrays.asList(booking);
    }
}
