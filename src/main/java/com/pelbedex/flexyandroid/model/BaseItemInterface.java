/*
 * Abstract contract for a described item with original and final prices.
 */
package com.pelbedex.flexyandroid.model;

public abstract class BaseItemInterface {

    public abstract String getDescription();

    public abstract float getOriginalPrice();

    public abstract float getFinalPrice();
}
