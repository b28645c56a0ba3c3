/*
 * Priced catalogue item. The final price prefers the internet price when that flag is set, the
 * discount and display strings are derived through StringKit, and loyalty discounts are refused.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

import java.io.Serializable;

public class BaseItem extends BaseItemOrCategory implements Serializable, PriceableObject {
    private static final long serialVersionUID = 135009288784513244L;

    public float price;
    public boolean isOnHome;
    public int homeOrder;
    public boolean hasInternetPrice;
    public float internetPrice;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void applyLoyaltyDiscountPercent(float percent) {
        // Always throws, so callers applying loyalty discounts must not pass a BaseItem.
        throw new RuntimeException("Not supported: not possible to set discount percent on a base item !");
    }

    @Override
    public float getOriginalPrice() {
        return price;
    }

    @Override
    public float getFinalPrice() {
        // With price 30, internetPrice 25 and hasInternetPrice true this gives 25; with the flag
        // false it gives 30, whatever internetPrice holds.
        return hasInternetPrice ? internetPrice : price;
    }

    @Override
    public float getDiscount() {
        // Derived on each call from this item rather than stored.
        return StringKit.computeDiscount(this);
    }

    public String getStrFinalPrice(GlobalVariables globalVariables) {
        return StringKit.getStrPrice(getFinalPrice(), globalVariables);
    }

    public String getStrOriginalPrice(GlobalVariables globalVariables) {
        return StringKit.getStrPrice(getOriginalPrice(), globalVariables);
    }

    public String getStrDiscount() {
        return StringKit.getStrDiscount(getDiscount());
    }

    @Override
    public String getImageUrlPreview(GlobalVariables globalVariables) {
        return globalVariables.getImageUrlPreview(this);
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return "";
    }
}
