/*
 * Binds ModifyFutureBookingFragment's recycler view field to the inflated layout when
 * ButterKnife.bind is called, and clears it in unbind().
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ModifyFutureBookingFragment_ViewBinding implements Unbinder {
  private ModifyFutureBookingFragment target;

  @UiThread
  public ModifyFutureBookingFragment_ViewBinding(ModifyFutureBookingFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.modifyServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_recycler_view, "field 'modifyServiceRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyFutureBookingFragment target = this.target;
    // unbind() works once; target is nulled just below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyServiceRecyclerView = null;
  }
}
