/*
 * Pairs a human resource and day with that day's available periods.
 */
package com.pelbedex.flexyandroid.model;

public class DayHr extends VersionableEntity {
    public Long humanResourceId;
    public long dayId;
    public Period[] availablePeriods;
}
