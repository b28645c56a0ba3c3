/*
 * Binds PaymentConfirmationFragment's animation and two text views to the inflated layout and
 * sends clicks on the confirmation button to goToAccount(). unbind() nulls the fields and removes
 * the listener.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;

public class PaymentConfirmationFragment_ViewBinding implements Unbinder {
  private PaymentConfirmationFragment target;

  /**
   * The fragment has no field for the button, so this reference is the only way unbind() can reach
   * it to remove its listener.
   */
  private View buttonView;

  @UiThread
  public PaymentConfirmationFragment_ViewBinding(final PaymentConfirmationFragment target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.payment_confirmation_image_view_2, "field 'imageView'", LottieAnimationView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.payment_confirmation_text_view_2, "field 'messageTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.payment_confirmation_text_view_1, "field 'titleTextView'", TextView.class);
    // Only the click is bound here; findRequiredView throws if the button is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.payment_confirmation_button, "method 'goToAccount'");
    buttonView = view;
    // Debouncing keeps a quick double tap from switching tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentConfirmationFragment target = this.target;
    // Bindings can be cleared only once; target is nulled just below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.messageTextView = null;
    target.titleTextView = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
