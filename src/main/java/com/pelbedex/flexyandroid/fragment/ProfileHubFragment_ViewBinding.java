/*
 * Binds ProfileHubFragment's name text, bookings list, tab bar and container from its layout with
 * ButterKnife. It also routes two buttons to the fragment: the infos arrow button to
 * onClickGoToAccount() and the disconnect button to onSignOut(). unbind() clears those four fields
 * and both listeners, and a second call throws.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ProfileHubFragment_ViewBinding implements Unbinder {
  private ProfileHubFragment target;

  /**
   * Both button views are held here, not on the fragment, so unbind() can detach their listeners.
   */
  private View viewInfosRightArrowButton;

  private View viewDisconnectButton;

  @UiThread
  public ProfileHubFragment_ViewBinding(final ProfileHubFragment target, View source) {
    this.target = target;

    View view;
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_name_text_view, "field 'nameTextView'", TextView.class);
    target.futureBookingRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_future_booking_recycler_view, "field 'futureBookingRecyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.profile_hub_tablayout, "field 'tabLayout'", TabLayout.class);
    // The container is looked up as a ConstraintLayout; a view of another type under that id makes
    // the lookup throw.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.profile_hub_container, "field 'containerLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.profile_hub_infos_right_arrow_button, "method 'onClickGoToAccount'");
    viewInfosRightArrowButton = view;
    // Clicks are debounced: a second tap before the main thread runs again is dropped, so
    // navigation or sign-out starts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_hub_disconnect_button, "method 'onSignOut'");
    viewDisconnectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileHubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.futureBookingRecyclerView = null;
    target.tabLayout = null;
    target.containerLayout = null;

    viewInfosRightArrowButton.setOnClickListener(null);
    viewInfosRightArrowButton = null;
    viewDisconnectButton.setOnClickListener(null);
    viewDisconnectButton = null;
  }
}
