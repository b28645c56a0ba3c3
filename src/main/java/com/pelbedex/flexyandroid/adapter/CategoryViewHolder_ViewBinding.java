/*
 * Links CategoryViewHolder's image and label fields to the row's views by id and clears them on
 * unbind. Binding fails if either view is missing or of the wrong type.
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

public class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    target.myImageView = Utils.findRequiredViewAsType(source, R.id.category_image_view, "field 'myImageView'", ImageView.class);
    target.myTextView = Utils.findRequiredViewAsType(source, R.id.category_description, "field 'myTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the holder's fields cannot be used for binding again.
    target.myImageView = null;
    target.myTextView = null;
  }
}
