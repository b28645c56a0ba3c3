/*
 * Binds the one RecyclerView of ProfileHubHistoryFragment by id through ButterKnife and clears it
 * on unbind(), which throws if called again.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ProfileHubHistoryFragment_ViewBinding implements Unbinder {
  private ProfileHubHistoryFragment target;

  @UiThread
  public ProfileHubHistoryFragment_ViewBinding(ProfileHubHistoryFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is missing under source or is not a RecyclerView, naming the
    // field in its message.
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_history_recycler_view, "field 'historyRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileHubHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyRecyclerView = null;
  }
}
