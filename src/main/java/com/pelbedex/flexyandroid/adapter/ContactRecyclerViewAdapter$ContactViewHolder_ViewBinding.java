/*
 * Attaches a contact row's holder to its layout views: the constructor finds the description text
 * view and the image view by id in the row and stores them on the holder, and unbind() clears them
 * again.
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

public class ContactRecyclerViewAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  private ContactRecyclerViewAdapter.ContactViewHolder target;

  @UiThread
  public ContactRecyclerViewAdapter$ContactViewHolder_ViewBinding(ContactRecyclerViewAdapter.ContactViewHolder target,
      View source) {
    this.target = target;

    target.myTextView = Utils.findRequiredViewAsType(source, R.id.category_description, "field 'myTextView'", TextView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.category_image_view, "field 'myImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactRecyclerViewAdapter.ContactViewHolder target = this.target;
    // Because target is cleared before the views are released, a second unbind call throws here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTextView = null;
    target.myImageView = null;
  }
}
