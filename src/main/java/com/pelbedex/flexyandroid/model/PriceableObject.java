/*
 * Common contract for anything with a price: original and final price, discount, id, label, detail
 * text and preview image, plus a hook that applies a loyalty discount percent.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;

public interface PriceableObject {
    float getOriginalPrice();
    float getFinalPrice();
    String getStrDetail(GlobalVariables gVar);
    float getDiscount();
    Long getId();
    String getLabel();
    Object getImageUrlPreview(GlobalVariables gVar);

    void applyLoyaltyDiscountPercent(float discount);
}
