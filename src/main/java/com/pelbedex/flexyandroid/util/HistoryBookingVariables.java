/*
 * Groups future bookings, past bookings and gift items in three public lists, each starting empty
 * instead of null.
 */
package com.pelbedex.flexyandroid.util;

import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.GiftItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryBookingVariables {
    public List<Booking> futureBookings = new ArrayList<>();
    public List<Booking> pastBookings = new ArrayList<>();
    public List<GiftItem> giftItems = new ArrayList<>();
}
