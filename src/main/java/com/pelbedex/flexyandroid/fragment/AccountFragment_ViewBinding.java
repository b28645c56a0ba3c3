/*
 * Connects AccountFragment to its layout through ButterKnife. Fourteen form views (eleven
 * MyEditText fields and three MyCheckBox options) are found by id and stored on the fragment, and
 * the save button gets a listener that calls onSave(). unbind() reverses both steps, clearing the
 * fields and the button's listener, and may run once per binding.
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

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * The save button is kept only so unbind() can remove its listener; the fragment has no field
   * for it.
   */
  private View viewAccountSave;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.account_last_name, "field 'lastNameEditText'", MyEditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.account_first_name, "field 'firstNameEditText'", MyEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'emailEditText'", MyEditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.account_phone, "field 'phoneEditText'", MyEditText.class);
    target.address1EditText = Utils.findRequiredViewAsType(source, R.id.account_address1, "field 'address1EditText'", MyEditText.class);
    target.address2EditText = Utils.findRequiredViewAsType(source, R.id.account_address2, "field 'address2EditText'", MyEditText.class);
    target.postCodeEditText = Utils.findRequiredViewAsType(source, R.id.account_post_code, "field 'postCodeEditText'", MyEditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.account_city, "field 'cityEditText'", MyEditText.class);
    target.currentPasswordEditText = Utils.findRequiredViewAsType(source, R.id.account_current_password, "field 'currentPasswordEditText'", MyEditText.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.account_new_password, "field 'newPasswordEditText'", MyEditText.class);
    target.newPasswordRepeatEditText = Utils.findRequiredViewAsType(source, R.id.account_new_password_repeat, "field 'newPasswordRepeatEditText'", MyEditText.class);
    target.smsCheckBox = Utils.findRequiredViewAsType(source, R.id.account_opt_in_sms, "field 'smsCheckBox'", MyCheckBox.class);
    target.notificationCheckBox = Utils.findRequiredViewAsType(source, R.id.account_opt_in_notification, "field 'notificationCheckBox'", MyCheckBox.class);
    target.emailCheckBox = Utils.findRequiredViewAsType(source, R.id.account_opt_in_email, "field 'emailCheckBox'", MyCheckBox.class);
    view = Utils.findRequiredView(source, R.id.account_save, "method 'onSave'");
    viewAccountSave = view;
    // Debouncing keeps a double tap from calling onSave() twice before the main thread runs again,
    // which would otherwise start two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    // target is cleared first, so a repeated unbind() throws instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastNameEditText = null;
    target.firstNameEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.address1EditText = null;
    target.address2EditText = null;
    target.postCodeEditText = null;
    target.cityEditText = null;
    target.currentPasswordEditText = null;
    target.newPasswordEditText = null;
    target.newPasswordRepeatEditText = null;
    target.smsCheckBox = null;
    target.notificationCheckBox = null;
    target.emailCheckBox = null;

    // Removing the listener stops the button from referring to the fragment, which the anonymous
    // listener captures.
    viewAccountSave.setOnClickListener(null);
    viewAccountSave = null;
  }
}
