/*
 * Looks up the image, label and price views of a GiftViewHolder row by id and assigns them to the
 * holder's package-visible fields, then sets them back to null on unbind.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class GiftViewHolder_ViewBinding implements Unbinder {
  private GiftViewHolder target;

  public GiftViewHolder_ViewBinding(GiftViewHolder target, View source) {
    this.target = target;

    target.myImageView = Utils.findRequiredViewAsType(source, R.id.gift_item_image_view, "field 'myImageView'", ImageView.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.gift_item_label, "field 'labelTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.gift_item_price, "field 'priceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftViewHolder target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myImageView = null;
    target.labelTextView = null;
    target.priceTextView = null;
  }
}
