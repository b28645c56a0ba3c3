/*
 * Binds RetrievePasswordFragment's e-mail field and wires the send button to onSend through a
 * debounced listener. unbind clears the field, detaches the listener and throws if it is run
 * twice.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class RetrievePasswordFragment_ViewBinding implements Unbinder {
  private RetrievePasswordFragment target;

  /**
   * This reference is held only so unbind can remove the listener from the send button.
   */
  private View viewRetrievePasswordSend;

  @UiThread
  public RetrievePasswordFragment_ViewBinding(final RetrievePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.retrieve_password_email, "field 'emailEditText'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.retrieve_password_send, "method 'onSend'");
    viewRetrievePasswordSend = view;
    // A tap arriving before the main thread re-enables clicks is dropped, so a quick double tap
    // calls onSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;

    viewRetrievePasswordSend.setOnClickListener(null);
    viewRetrievePasswordSend = null;
  }
}
