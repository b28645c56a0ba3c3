/*
 * Connects AddressChoiceFragment's form views and confirm button to the fragment's fields, and
 * disconnects them again. The constructor finds each view by id inside source, stores it in the
 * matching field, and attaches a click listener that calls onConfirm. unbind reverses this: it
 * nulls every field and removes the listener. The binding holds the target between the two calls,
 * and clearing it makes a second unbind fail.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class AddressChoiceFragment_ViewBinding implements Unbinder {
  private AddressChoiceFragment target;

  /**
   * Kept so that unbind can still remove the listener after target.button has been nulled.
   */
  private View buttonview;

  @UiThread
  public AddressChoiceFragment_ViewBinding(final AddressChoiceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found in source or the view has another type. The quoted
    // text names the field in that error.
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_last_name, "field 'lastNameEditText'", MyEditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_first_name, "field 'firstNameEditText'", MyEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_email, "field 'emailEditText'", MyEditText.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_phone_number, "field 'phoneNumberEditText'", MyEditText.class);
    target.address1EditText = Utils.findRequiredViewAsType(source, R.id.address_choice_address1, "field 'address1EditText'", MyEditText.class);
    target.address2EditText = Utils.findRequiredViewAsType(source, R.id.address_choice_address2, "field 'address2EditText'", MyEditText.class);
    target.zipcodeEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_zipcode, "field 'zipcodeEditText'", MyEditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_city, "field 'cityEditText'", MyEditText.class);
    // The button is looked up once and used for both the field and the click listener, which is
    // why its description names both.
    view = Utils.findRequiredView(source, R.id.address_choice_button, "field 'button' and method 'onConfirm'");
    target.button = Utils.castView(view, R.id.address_choice_button, "field 'button'", Button.class);
    buttonview = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap does not run onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    AddressChoiceFragment target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastNameEditText = null;
    target.firstNameEditText = null;
    target.emailEditText = null;
    target.phoneNumberEditText = null;
    target.address1EditText = null;
    target.address2EditText = null;
    target.zipcodeEditText = null;
    target.cityEditText = null;
    target.button = null;

    // Removing the listener releases its captured reference to the fragment, so the old button can
    // no longer call onConfirm after unbinding.
    buttonview.setOnClickListener(null);
    buttonview = null;
  }
}
