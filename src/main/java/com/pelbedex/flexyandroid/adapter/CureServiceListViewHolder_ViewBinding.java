/*
 * Attaches a cure service row's holder to its layout: the constructor finds the description,
 * duration and quantity text views and the image view by id and stores them on the holder, and
 * unbind() nulls the same four fields. Each binding can be unbound only once.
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

public class CureServiceListViewHolder_ViewBinding implements Unbinder {
  private CureServiceListViewHolder target;

  @UiThread
  public CureServiceListViewHolder_ViewBinding(CureServiceListViewHolder target, View source) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_list_description, "field 'descriptionTextView'", TextView.class);
    target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_list_service_duration, "field 'serviceDurationTextView'", TextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_list_quantity, "field 'quantityTextView'", TextView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.cure_service_list_image_view, "field 'myImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CureServiceListViewHolder target = this.target;
    // Since target is cleared before the fields, calling unbind again reaches this check and
    // throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.serviceDurationTextView = null;
    target.quantityTextView = null;
    target.myImageView = null;
  }
}
