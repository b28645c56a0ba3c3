/*
 * Binds RegistrationFragment to its layout. The constructor stores six MyEditText and four
 * MyCheckBox views in the fragment's fields, then wires two buttons to onReadCgv and
 * onCreateAccount. Those two buttons are kept in this class so that unbind can detach their
 * listeners. unbind nulls the target first, clears every field, removes both listeners, and throws
 * if it is called again.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyCheckBox;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class RegistrationFragment_ViewBinding implements Unbinder {
  /**
   * This is set by the constructor and nulled by unbind; a null value marks the bindings as
   * already cleared.
   */
  private RegistrationFragment target;

  /**
   * The buttons are not fields of the fragment; this class holds them only so unbind can remove
   * their click listeners.
   */
  private View viewRegistrationReadCgv;

  private View viewRegistrationCreate;

  @UiThread
  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another class, so the layout must
    // contain all ten views.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.registration_email, "field 'emailEditText'", MyEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.registration_password, "field 'passwordEditText'", MyEditText.class);
    target.passwordRepeatEditText = Utils.findRequiredViewAsType(source, R.id.registration_password_repeat, "field 'passwordRepeatEditText'", MyEditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.registration_last_name, "field 'lastNameEditText'", MyEditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.registration_first_name, "field 'firstNameEditText'", MyEditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.registration_phone, "field 'phoneEditText'", MyEditText.class);
    target.smsCheckBox = Utils.findRequiredViewAsType(source, R.id.registration_opt_in_sms, "field 'smsCheckBox'", MyCheckBox.class);
    target.notificationCheckBox = Utils.findRequiredViewAsType(source, R.id.registration_opt_in_notification, "field 'notificationCheckBox'", MyCheckBox.class);
    target.emailCheckBox = Utils.findRequiredViewAsType(source, R.id.registration_opt_in_email, "field 'emailCheckBox'", MyCheckBox.class);
    target.cgvCheckBox = Utils.findRequiredViewAsType(source, R.id.registration_cgv, "field 'cgvCheckBox'", MyCheckBox.class);
    // The quoted method name only appears in the error thrown when the button is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.registration_read_cgv, "method 'onReadCgv'");
    viewRegistrationReadCgv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadCgv();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_create, "method 'onCreateAccount'");
    viewRegistrationCreate = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread re-enables clicks,
    // so a quick double tap calls onCreateAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second call reaches this throw because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.passwordRepeatEditText = null;
    target.lastNameEditText = null;
    target.firstNameEditText = null;
    target.phoneEditText = null;
    target.smsCheckBox = null;
    target.notificationCheckBox = null;
    target.emailCheckBox = null;
    target.cgvCheckBox = null;

    // Removing the listeners means a tap after unbinding no longer reaches the fragment, whose
    // fields are now null.
    viewRegistrationReadCgv.setOnClickListener(null);
    viewRegistrationReadCgv = null;
    viewRegistrationCreate.setOnClickListener(null);
    viewRegistrationCreate = null;
  }
}
