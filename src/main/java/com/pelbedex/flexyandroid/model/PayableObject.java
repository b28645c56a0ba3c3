/*
 * Adds what a payment line needs to PriceableObject: a copy, VAT, pre-tax price, quantity and day
 * id.
 */
package com.pelbedex.flexyandroid.model;

public interface PayableObject extends PriceableObject {
    Object  copy();
    Float getVat();
    float getPriceHT();
    Integer getQuantity();
    String getDayId();
    void setInternalDayId(String dayId);
}
