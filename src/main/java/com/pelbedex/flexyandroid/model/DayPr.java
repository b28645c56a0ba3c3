/*
 * Pairs a physical resource unit and day with available periods.
 */
package com.pelbedex.flexyandroid.model;

public class DayPr extends VersionableEntity {
    public long dayId;
    public long prUnitId;
    public long physicalResourceId;
    public Period[] availablePeriods;
}
