/*
 * Record of one use of a cure item's service line.
 */
package com.pelbedex.flexyandroid.model;

public class CureItemToServiceUsage extends VersionableEntity {

    public long bookingServiceId;

    public long cureItemToServiceId;
    public long humanRessourceId;

    public int usedQuantity;

    public long usageTime;

}
