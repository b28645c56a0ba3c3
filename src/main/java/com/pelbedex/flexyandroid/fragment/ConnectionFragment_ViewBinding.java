/*
 * Binds the login fragment to its layout. The constructor finds the email and password fields and
 * the company-name view, and attaches debounced click listeners that call onSelectCompany,
 * onSignIn, onClickGoToPasswordForgotten and onClickGoToCreateAccount. Each clicked view is also
 * kept in a field so unbind can remove its listener. unbind also clears the fragment's fields and
 * throws if it runs a second time. A missing or wrongly typed required view makes the constructor
 * throw.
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
import com.pelbedex.flexyandroid.ui.MyEditText;

public class ConnectionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as spent.
   */
  private ConnectionFragment target;

  /**
   * Held so that unbind can detach the company-name listener.
   */
  private View view2131362039;

  /**
   * Sign-in button, kept so that unbind can detach its listener.
   */
  private View view2131362045;

  private View view2131362044;

  private View view2131362040;

  @UiThread
  public ConnectionFragment_ViewBinding(final ConnectionFragment target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.connection_email, "field 'emailEditText'", MyEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.connection_password, "field 'passwordEditText'", MyEditText.class);
    // The company-name view both fills a field and carries a click handler, so it is looked up
    // once and then cast separately.
    view = Utils.findRequiredView(source, R.id.connection_company_name, "field 'selectedCompanyNameTextView' and method 'onSelectCompany'");
    target.selectedCompanyNameTextView = Utils.castView(view, R.id.connection_company_name, "field 'selectedCompanyNameTextView'", TextView.class);
    view2131362039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCompany();
      }
    });
    // The sign-in, password-forgotten and create-account views have no fields in the fragment;
    // only their listeners are attached.
    view = Utils.findRequiredView(source, R.id.connection_sign_in, "method 'onSignIn'");
    view2131362045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.connection_password_forgotten, "method 'onClickGoToPasswordForgotten'");
    view2131362044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToPasswordForgotten();
      }
    });
    view = Utils.findRequiredView(source, R.id.connection_create_account, "method 'onClickGoToCreateAccount'");
    view2131362040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToCreateAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.selectedCompanyNameTextView = null;

    // Listeners are detached so that no click reaches the fragment after its views are released.
    view2131362039.setOnClickListener(null);
    view2131362039 = null;
    view2131362045.setOnClickListener(null);
    view2131362045 = null;
    view2131362044.setOnClickListener(null);
    view2131362044 = null;
    view2131362040.setOnClickListener(null);
    view2131362040 = null;
  }
}
