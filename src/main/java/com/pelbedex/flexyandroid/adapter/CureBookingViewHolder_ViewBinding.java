/*
 * Attaches a cure booking row's holder to its layout: the constructor finds the image view, the
 * description text view and the nested RecyclerView by id in the row and assigns them to the
 * holder, so they are set before bind runs; unbind() nulls all three.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class CureBookingViewHolder_ViewBinding implements Unbinder {
  private CureBookingViewHolder target;

  @UiThread
  public CureBookingViewHolder_ViewBinding(CureBookingViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_list_image_view, "field 'imageView'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_list_description, "field 'descriptionTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CureBookingViewHolder target = this.target;
    // Clearing target before the fields means a second unbind call throws here rather than
    // touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.descriptionTextView = null;
    target.recyclerView = null;
  }
}
