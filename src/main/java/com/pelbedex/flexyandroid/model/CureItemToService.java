/*
 * Service line of a cure item: the quantity included and the usages recorded against it.
 */
package com.pelbedex.flexyandroid.model;

public class CureItemToService extends VersionableEntity {

    public Long cureItemId;
    public Long serviceId;
    public int quantity;

    public CureItemToServiceUsage[] cureItemToServiceUsages;

    public CureItemToService(long serviceId, int quantity) {
        this.serviceId = serviceId;
        this.quantity = quantity;
    }

    public CureItemToService(CureToService cureToService) {
        this.serviceId = cureToService.serviceId;
        this.quantity = cureToService.quantity;
    }

    /**
     * Counts usage records, not usedQuantity, so quantity 5 with 2 usages gives 3. The usages
     * array must be non-null.
     */
    public int getQuantity(){
        return quantity - cureItemToServiceUsages.length;
    }
}
