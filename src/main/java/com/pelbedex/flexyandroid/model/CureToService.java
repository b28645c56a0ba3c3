/*
 * Links a cure to a service with an included quantity.
 */
package com.pelbedex.flexyandroid.model;

public class CureToService extends VersionableEntity {
    public long cureId;
    public long serviceId;
    public int quantity;

    public CureToService(long serviceId, int quantity) {
        this.serviceId = serviceId;
        this.quantity = quantity;
    }

    /**
     * Copies only the service id and quantity, so cureId keeps its default of zero.
     */
    public CureToService(CureItemToService cureItemToService) {
        this.serviceId = cureItemToService.serviceId;
        this.quantity = cureItemToService.quantity;
    }

}
