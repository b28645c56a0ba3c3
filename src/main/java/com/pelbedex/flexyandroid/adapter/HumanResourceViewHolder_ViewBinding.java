/*
 * Binds a HumanResourceViewHolder's action button and description views, and wires taps on the row
 * container to onClickChoose through a debouncing listener. The container view is kept in
 * view2131362691 so unbind can remove its click listener while clearing the holder's fields.
 * Unbind throws if it is called twice.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class HumanResourceViewHolder_ViewBinding implements Unbinder {
  private HumanResourceViewHolder target;

  private View view2131362691;

  public HumanResourceViewHolder_ViewBinding(final HumanResourceViewHolder target, View source) {
    this.target = target;

    View view;
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.single_choice_action_button, "field 'actionButton'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.single_choice_description, "field 'descriptionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.single_choice_container, "method 'onClickChoose'");
    view2131362691 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls onClickChoose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoose();
      }
    });
  }

  @Override
  public void unbind() {
    HumanResourceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionButton = null;
    target.descriptionTextView = null;

    view2131362691.setOnClickListener(null);
    view2131362691 = null;
  }
}
