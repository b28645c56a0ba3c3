/*
 * Binds the views of MainActivity's layout to its fields through ButterKnife's Unbinder contract:
 * a constructor looks up each view by id and stores it on the activity, and unbind() clears them
 * again, after which a further unbind() throws.
 */
package com.pelbedex.flexyandroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // An activity has no root view of its own, so the whole window's decor view is searched, and
    // the content must already be set for the lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view has another type, and the
    // quoted text names the field in that error; the three fields bound with findRequiredView get
    // no type check.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.debugInfoTextView = Utils.findRequiredViewAsType(source, R.id.debugInfoTextView, "field 'debugInfoTextView'", TextView.class);
    target.mainContainer = Utils.findRequiredView(source, R.id.main_fragment_container, "field 'mainContainer'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.forbidUserInteractionViewAll = Utils.findRequiredView(source, R.id.forbidUserInteractionViewAll, "field 'forbidUserInteractionViewAll'");
    target.forbidUserInteractionViewFragment = Utils.findRequiredView(source, R.id.forbidUserInteractionViewFragment, "field 'forbidUserInteractionViewFragment'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: clearing it first makes any later unbind() throw instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.debugInfoTextView = null;
    target.mainContainer = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.forbidUserInteractionViewAll = null;
    target.forbidUserInteractionViewFragment = null;
  }
}
