/*
 * Binds BaseItemViewHolder's fields to the views of an inflated row and connects the delete button
 * to onDeleteClick; unbind undoes both. Each view is looked up by id with Butter Knife's required
 * lookups. A layout that lacks an id, or holds a view of another type, therefore fails at binding
 * time rather than later.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class BaseItemViewHolder_ViewBinding implements Unbinder {
  private BaseItemViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View deleteButtonView;

  @UiThread
  public BaseItemViewHolder_ViewBinding(final BaseItemViewHolder target, View source) {
    this.target = target;

    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.base_item_service_duration, "field 'detailTextView'", TextView.class);
    target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.base_item_final_price, "field 'finalPriceTextView'", TextView.class);
    target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.base_item_original_price, "field 'originalPriceTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.base_item_discount, "field 'discountTextView'", TextView.class);
    target.myTextView = Utils.findRequiredViewAsType(source, R.id.base_item_description, "field 'myTextView'", TextView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.base_item_image_view, "field 'myImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.base_item_service_delete, "field 'canDeleteButton' and method 'onDeleteClick'");
    target.canDeleteButton = Utils.castView(view, R.id.base_item_service_delete, "field 'canDeleteButton'", ImageButton.class);
    deleteButtonView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled and clicks are enabled again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseItemViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its views; using them after unbind causes a
    // NullPointerException.
    target.detailTextView = null;
    target.finalPriceTextView = null;
    target.originalPriceTextView = null;
    target.discountTextView = null;
    target.myTextView = null;
    target.myImageView = null;
    target.canDeleteButton = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
