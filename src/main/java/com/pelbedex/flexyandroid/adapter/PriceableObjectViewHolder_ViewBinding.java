/*
 * Binds the seven views of PriceableObjectViewHolder's row and sends taps on the delete button to
 * onDeleteClick; unbind nulls the fields and removes that listener. A missing id, or a view of
 * another type, makes the lookup fail with the quoted field description. unbind is allowed once; a
 * second call throws IllegalStateException.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class PriceableObjectViewHolder_ViewBinding implements Unbinder {
  private PriceableObjectViewHolder target;

  /**
   * The delete button is kept as a plain View so unbind can detach its listener after the holder's
   * field is cleared.
   */
  private View deleteView;

  @UiThread
  public PriceableObjectViewHolder_ViewBinding(final PriceableObjectViewHolder target, View source) {
    this.target = target;

    View view;
    target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.base_item_service_duration, "field 'serviceDurationTextView'", TextView.class);
    target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.base_item_final_price, "field 'finalPriceTextView'", TextView.class);
    target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.base_item_original_price, "field 'originalPriceTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.base_item_discount, "field 'discountTextView'", TextView.class);
    target.myTextView = Utils.findRequiredViewAsType(source, R.id.base_item_description, "field 'myTextView'", TextView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.base_item_image_view, "field 'myImageView'", ImageView.class);
    // Found as a View first because it both fills canDeleteButton and receives the click listener.
    view = Utils.findRequiredView(source, R.id.base_item_service_delete, "field 'canDeleteButton' and method 'onDeleteClick'");
    target.canDeleteButton = Utils.castView(view, R.id.base_item_service_delete, "field 'canDeleteButton'", ImageButton.class);
    deleteView = view;
    // Debouncing drops a click that arrives too soon after the previous one, so a quick double tap
    // calls onDeleteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    PriceableObjectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above catch any later unbind.
    this.target = null;

    target.serviceDurationTextView = null;
    target.finalPriceTextView = null;
    target.originalPriceTextView = null;
    target.discountTextView = null;
    target.myTextView = null;
    target.myImageView = null;
    target.canDeleteButton = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
