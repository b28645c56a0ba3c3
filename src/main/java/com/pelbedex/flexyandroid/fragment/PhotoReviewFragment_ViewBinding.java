/*
 * Wires the review fragment's view fields and click handlers from the inflated layout, and undoes
 * that wiring. The constructor looks up each required view by id and fails with the quoted field
 * name if a view is missing or of the wrong type. It routes debounced clicks on the image to
 * openGalleryAndCamera and on the validate button to validatePost. unbind sets those fields to
 * null and removes both listeners, and it can succeed only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PhotoReviewFragment_ViewBinding implements Unbinder {
  private PhotoReviewFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View photoReviewImageView;

  private View photoReviewValidatePostView;

  @UiThread
  public PhotoReviewFragment_ViewBinding(final PhotoReviewFragment target, View source) {
    this.target = target;

    View view;
    target.photoReviewCommentEditText = Utils.findRequiredViewAsType(source, R.id.photo_review_comment, "field 'photoReviewCommentEditText'", EditText.class);
    target.photoReviewRatingBar = Utils.findRequiredViewAsType(source, R.id.photo_review_rating_bar, "field 'photoReviewRatingBar'", RatingBar.class);
    // The image view is both a field and a click target, so it is found once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.photo_review_image, "field 'photoReviewImage' and method 'openGalleryAndCamera'");
    target.photoReviewImage = Utils.castView(view, R.id.photo_review_image, "field 'photoReviewImage'", CropImageView.class);
    photoReviewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGalleryAndCamera();
      }
    });
    target.photoReviewTitleEditText = Utils.findRequiredViewAsType(source, R.id.photo_review_title, "field 'photoReviewTitleEditText'", EditText.class);
    target.photoReviewCustomerName = Utils.findRequiredViewAsType(source, R.id.photo_review_customer_name, "field 'photoReviewCustomerName'", TextView.class);
    target.fixedImageView = Utils.findRequiredViewAsType(source, R.id.photo_review_fixed_image_view, "field 'fixedImageView'", ImageView.class);
    // The validate button is only a click target and has no matching field in the fragment.
    view = Utils.findRequiredView(source, R.id.photo_review_validate_post, "method 'validatePost'");
    photoReviewValidatePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validatePost();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoReviewFragment target = this.target;
    // A second call throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoReviewCommentEditText = null;
    target.photoReviewRatingBar = null;
    target.photoReviewImage = null;
    target.photoReviewTitleEditText = null;
    target.photoReviewCustomerName = null;
    target.fixedImageView = null;

    photoReviewImageView.setOnClickListener(null);
    photoReviewImageView = null;
    photoReviewValidatePostView.setOnClickListener(null);
    photoReviewValidatePostView = null;
  }
}
