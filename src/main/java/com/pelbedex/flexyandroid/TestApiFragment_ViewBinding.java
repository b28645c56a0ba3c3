/*
 * Wires TestApiFragment to its layout with ButterKnife: three text fields are looked up by id, and
 * two buttons get click listeners that call testRefresh() and testApiButton() on the fragment. The
 * buttons are kept in fields so unbind() can detach their listeners and drop every reference it
 * set.
 */
package com.pelbedex.flexyandroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.ui.MyEditText;

public class TestApiFragment_ViewBinding implements Unbinder {
  private TestApiFragment target;

  private View viewTestRefresh;

  private View viewTestApiButton;

  @UiThread
  public TestApiFragment_ViewBinding(final TestApiFragment target, View source) {
    this.target = target;

    View view;
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.information, "field 'infoTextView'", TextView.class);
    target.inputTextView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputTextView'", MyEditText.class);
    target.resultTextView = Utils.findRequiredViewAsType(source, R.id.result, "field 'resultTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.test_refresh, "method 'testRefresh'");
    viewTestRefresh = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread has run
    // again after the first, so a quick double tap calls testRefresh() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_api_button, "method 'testApiButton'");
    viewTestApiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testApiButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestApiFragment target = this.target;
    // A second unbind() throws, since target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTextView = null;
    target.inputTextView = null;
    target.resultTextView = null;

    viewTestRefresh.setOnClickListener(null);
    viewTestRefresh = null;
    viewTestApiButton.setOnClickListener(null);
    viewTestApiButton = null;
  }
}
