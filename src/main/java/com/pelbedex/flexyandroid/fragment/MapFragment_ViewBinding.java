/*
 * Connects MapFragment's six view fields to views in the inflated layout and sends the two button
 * clicks to onPhoneClick and onEmalClick. ButterKnife.bind(this, rootView) in MapFragment
 * constructs this class, and unbind() undoes both the fields and the listeners.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyButton;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * The button views are kept here so that unbind() can remove their listeners after the target's
   * fields have been nulled.
   */
  private View phoneButtonView;

  private View emailButtonView;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.map_phone_button, "field 'phoneButton' and method 'onPhoneClick'");
    target.phoneButton = Utils.castView(view, R.id.map_phone_button, "field 'phoneButton'", MyButton.class);
    phoneButtonView = view;
    // DebouncingOnClickListener swallows rapid repeated taps, so one burst of clicks starts at
    // most one call or dial.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_email_button, "field 'emailButton' and method 'onEmalClick'");
    target.emailButton = Utils.castView(view, R.id.map_email_button, "field 'emailButton'", MyButton.class);
    emailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmalClick();
      }
    });
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.map_company_name, "field 'companyNameTextView'", TextView.class);
    target.address1TextView = Utils.findRequiredViewAsType(source, R.id.map_address1, "field 'address1TextView'", TextView.class);
    target.address2TextView = Utils.findRequiredViewAsType(source, R.id.map_address2, "field 'address2TextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.map_time, "field 'timeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // Bindings can be cleared only once. The target reference is nulled just below, so a second
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneButton = null;
    target.emailButton = null;
    target.companyNameTextView = null;
    target.address1TextView = null;
    target.address2TextView = null;
    target.timeTextView = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // the fragment.
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
    emailButtonView.setOnClickListener(null);
    emailButtonView = null;
  }
}
