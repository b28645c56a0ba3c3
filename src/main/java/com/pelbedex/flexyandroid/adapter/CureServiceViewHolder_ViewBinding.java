/*
 * Attaches a bookable service row's holder to its layout: the constructor finds the description
 * and quantity text views, then finds the action button and gives it a click listener that calls
 * onClickBook. unbind() clears the text view fields and removes that listener.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class CureServiceViewHolder_ViewBinding implements Unbinder {
  private CureServiceViewHolder target;

  /**
   * Keeps the action button so unbind can detach its listener, since the holder has no field for
   * the button.
   */
  private View view2131362083;

  @UiThread
  public CureServiceViewHolder_ViewBinding(final CureServiceViewHolder target, View source) {
    this.target = target;

    View view;
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_description, "field 'descriptionTextView'", TextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_quantity, "field 'quantityTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cure_service_book_action_button, "method 'onClickBook'");
    view2131362083 = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClickBook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CureServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.quantityTextView = null;

    // Removing the listener keeps a tap on a released row from calling onClickBook.
    view2131362083.setOnClickListener(null);
    view2131362083 = null;
  }
}
