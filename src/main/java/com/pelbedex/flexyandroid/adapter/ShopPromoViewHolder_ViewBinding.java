/*
 * Connects a ShopPromoViewHolder to its row layout. The constructor looks up each required view by
 * id in the source view and stores it in the holder's matching field. Utils.findRequiredViewAsType
 * fails if an id is missing or has the wrong type, and the quoted field name goes into that error.
 * unbind clears the same fields again and may be called only once.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ShopPromoViewHolder_ViewBinding implements Unbinder {

    private ShopPromoViewHolder target;

    public ShopPromoViewHolder_ViewBinding(ShopPromoViewHolder target, View source) {
        this.target = target;

        target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.promo_service_duration, "field 'serviceDurationTextView'", TextView.class);
        target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.promo_final_price, "field 'finalPriceTextView'", TextView.class);
        target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.promo_original_price, "field 'originalPriceTextView'", TextView.class);
        target.discountTextView = Utils.findRequiredViewAsType(source, R.id.promo_discount, "field 'discountTextView'", TextView.class);

        target.myTextView = Utils.findRequiredViewAsType(source, R.id.promo_description, "field 'myTextView'", TextView.class);
        target.myImageView = Utils.findRequiredViewAsType(source, R.id.promo_image_view, "field 'myImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShopPromoViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding is released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serviceDurationTextView = null;
        target.finalPriceTextView = null;
        target.originalPriceTextView = null;
        target.discountTextView = null;
        target.myTextView = null;
        target.myImageView = null;
    }

}
