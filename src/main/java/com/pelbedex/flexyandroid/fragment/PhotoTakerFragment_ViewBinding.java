/*
 * Binds the photo taker's checkbox, fixed image and animation views by id, failing with the quoted
 * name if a view is missing. Debounced clicks on the take-picture and gallery buttons go to
 * takePicture and openGallery. unbind sets those fields to null and removes the listeners, and a
 * second call throws because target is already null.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;

public class PhotoTakerFragment_ViewBinding implements Unbinder {
  private PhotoTakerFragment target;

  /**
   * The button views are kept only so unbind can remove their click listeners.
   */
  private View takePictureView;

  private View openGalleryView;

  @UiThread
  public PhotoTakerFragment_ViewBinding(final PhotoTakerFragment target, View source) {
    this.target = target;

    View view;
    target.customerAuthShareCheckBox = Utils.findRequiredViewAsType(source, R.id.photo_taker_auth_share_checkbox, "field 'customerAuthShareCheckBox'", CheckBox.class);
    target.fixedImageView = Utils.findRequiredViewAsType(source, R.id.photo_taker_image_view_fixed, "field 'fixedImageView'", ImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.photo_taker_animation_view, "field 'animationView'", LottieAnimationView.class);
    // Both buttons are click targets only and have no matching fields in the fragment.
    view = Utils.findRequiredView(source, R.id.photo_taker_take_picture, "method 'takePicture'");
    takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_taker_open_gallery, "method 'openGallery'");
    openGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGallery();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoTakerFragment target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerAuthShareCheckBox = null;
    target.fixedImageView = null;
    target.animationView = null;

    takePictureView.setOnClickListener(null);
    takePictureView = null;
    openGalleryView.setOnClickListener(null);
    openGalleryView = null;
  }
}
