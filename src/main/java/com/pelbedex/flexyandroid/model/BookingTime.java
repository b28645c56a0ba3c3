/*
 * One bookable start time with its discount percent and a private price that is exposed only as a
 * formatted string.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

import java.io.Serializable;

public class BookingTime extends Base implements Serializable {
    private static final long serialVersionUID = 123747539843245L;

    public MyTime start;
    public float discountPercent;
    private float internalPrice;

    /**
     * heures and minutes build start; internalPrice can later be replaced through
     * setInternalPrice.
     */
    public BookingTime(int heures, int minutes, float discountPercent, float internalPrice) {
        this.start = new MyTime(heures, minutes);
        this.discountPercent = discountPercent;
        this.internalPrice = internalPrice;
    }

    public void setInternalPrice(float price) {
        internalPrice = price;
    }

    public String getStrTime() {
        return StringKit.getStrTime(start.hour, start.minute);
    }

    public String getStrDiscount() {
        return StringKit.getStrDiscount(discountPercent);
    }

    /**
     * Formats internalPrice, the value last set by the constructor or setInternalPrice, using
     * globalVariables.
     */
    public String getStrPrice(GlobalVariables globalVariables) {
        return StringKit.getStrPrice(internalPrice, globalVariables);
    }
}
