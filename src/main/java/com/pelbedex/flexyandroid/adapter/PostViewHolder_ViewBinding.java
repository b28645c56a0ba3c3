/*
 * Binds PostViewHolder's fields to the views of its row layout and sends clicks on the image to
 * onClickImageFullScreen; unbind clears the fields and that listener. Each required lookup fails
 * with the quoted field description when the id is missing or its view has another type. unbind
 * works once; calling it again throws IllegalStateException because target is already null.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class PostViewHolder_ViewBinding implements Unbinder {
  private PostViewHolder target;

  /**
   * The image view is held here so unbind can still remove its listener after the holder's field
   * is cleared.
   */
  private View imageView;

  @UiThread
  public PostViewHolder_ViewBinding(final PostViewHolder target, View source) {
    this.target = target;

    View view;
    // The image needs both a field and a click handler, so it is found as a plain View first and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.post_row_image_view, "field 'myImageView' and method 'onClickImageFullScreen'");
    target.myImageView = Utils.castView(view, R.id.post_row_image_view, "field 'myImageView'", ImageView.class);
    imageView = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // fast double tap gives one call to onClickImageFullScreen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImageFullScreen();
      }
    });
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.post_row_description, "field 'descriptionTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.post_rating_bar, "field 'ratingBar'", RatingBar.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.post_row_name, "field 'customerName'", TextView.class);
    target.customerPostTitle = Utils.findRequiredViewAsType(source, R.id.post_row_title, "field 'customerPostTitle'", TextView.class);
    target.customerPostDate = Utils.findRequiredViewAsType(source, R.id.post_row_date, "field 'customerPostDate'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.notPusblishedPost = Utils.findRequiredViewAsType(source, R.id.post_row_no_publish, "field 'notPusblishedPost'", Button.class);
  }

  @Override
  public void unbind() {
    PostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what lets the check above catch a second
    // unbind.
    this.target = null;

    target.myImageView = null;
    target.descriptionTextView = null;
    target.ratingBar = null;
    target.customerName = null;
    target.customerPostTitle = null;
    target.customerPostDate = null;
    target.constraintLayout = null;
    target.notPusblishedPost = null;

    // Removing the listener stops the image view from calling the holder once it is unbound.
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
