/*
 * Attaches a future booking row's holder to its layout: the constructor finds the date,
 * description and duration text views and the image view by id and assigns them to the holder's
 * fields, and unbind() nulls the same four fields.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class FutureBookingViewHolder_ViewBinding implements Unbinder {
  private FutureBookingViewHolder target;

  @UiThread
  public FutureBookingViewHolder_ViewBinding(FutureBookingViewHolder target, View source) {
    this.target = target;

    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.future_booking_date, "field 'dateTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.future_booking_description, "field 'descriptionTextView'", TextView.class);
    target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.future_booking_service_duration, "field 'serviceDurationTextView'", TextView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.future_booking_image_view, "field 'myImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FutureBookingViewHolder target = this.target;
    // A second unbind finds target already null and throws, since the first call cleared it before
    // releasing the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTextView = null;
    target.descriptionTextView = null;
    target.serviceDurationTextView = null;
    target.myImageView = null;
  }
}
