/*
 * Availability query fields plus the chosen start time.
 */
package com.pelbedex.flexyandroid.model;

public class BookingAvailabilityChoiceResponse extends BookingAvailabilityInterface {
    public MyTime startTime;
}
