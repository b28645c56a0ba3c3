/*
 * Binds the single ImageView of ImageViewerFragment from `source` into `myImageFullScreen`, and
 * clears it again in `unbind`.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ImageViewerFragment_ViewBinding implements Unbinder {
  private ImageViewerFragment target;

  public ImageViewerFragment_ViewBinding(ImageViewerFragment target, View source) {
    this.target = target;

    // Fails if `R.id.image_viewer` is missing or is not an ImageView.
    target.myImageFullScreen = Utils.findRequiredViewAsType(source, R.id.image_viewer, "field 'myImageFullScreen'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageViewerFragment target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myImageFullScreen = null;
  }
}
