/*
 * Binds GiftImageViewHolder's image view from the row layout and clears it on unbind. Unbind may
 * run only once, because a second call finds target null and throws.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class GiftImageViewHolder_ViewBinding implements Unbinder {
  private GiftImageViewHolder target;

  public GiftImageViewHolder_ViewBinding(GiftImageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or if the view is not an
    // ImageView.
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.grid_card_item_image_view, "field 'myImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GiftImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myImageView = null;
  }
}
