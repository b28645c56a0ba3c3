/*
 * Connects four buttons of the fragment's view to four ScreenshotFragment methods. The constructor
 * looks up each button in source, stores it and sets a debounced click listener that calls the
 * matching method on target. unbind later removes those listeners and drops every reference.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ScreenshotFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this first and uses null as its already-unbound marker.
   */
  private ScreenshotFragment target;

  /**
   * Kept only so unbind can remove the listener; the constructor fills all four fields or throws.
   */
  private View view7f0a0321;

  private View view7f0a0322;

  private View view7f0a0323;

  private View view7f0a0324;

  public ScreenshotFragment_ViewBinding(final ScreenshotFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent; the quoted method
    // name goes into that error message.
    view = Utils.findRequiredView(source, R.id.screenshot_button_1, "method 'onButtonBookDate'");
    view7f0a0321 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonBookDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_button_2, "method 'onButtonVoucherCreation'");
    view7f0a0322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonVoucherCreation();
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_button_3, "method 'onButtonFinalConfirmation'");
    view7f0a0323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonFinalConfirmation();
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_button_4, "method 'onButtonPhotoTaker'");
    view7f0a0324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPhotoTaker();
      }
    });
  }

  @Override
  public void unbind() {
    // Only a previous unbind leaves target null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0321.setOnClickListener(null);
    view7f0a0321 = null;
    view7f0a0322.setOnClickListener(null);
    view7f0a0322 = null;
    view7f0a0323.setOnClickListener(null);
    view7f0a0323 = null;
    view7f0a0324.setOnClickListener(null);
    view7f0a0324 = null;
  }
}
