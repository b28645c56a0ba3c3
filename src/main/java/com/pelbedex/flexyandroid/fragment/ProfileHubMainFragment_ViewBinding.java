/*
 * Connects ProfileHubMainFragment to its inflated layout. The constructor looks up nine views by
 * id in the source view and stores each in a field of the fragment, and unbind clears them again.
 * The four RecyclerViews are each paired with a title TextView (future bookings, past bookings,
 * cures, gifts), and the loyalty card TextView stands alone. unbind succeeds once per binding; a
 * second call throws.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ProfileHubMainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. The constructor sets it and unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private ProfileHubMainFragment target;

  @UiThread
  public ProfileHubMainFragment_ViewBinding(ProfileHubMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or if the view is not of the
    // given class, and the quoted text names the field in that error. Every view here is required,
    // so a layout lacking one fails at binding rather than later when the field is used.
    target.loyaltyCardTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_loyalty_card, "field 'loyaltyCardTextView'", TextView.class);
    target.futureBookingTitleTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_future_booking_title, "field 'futureBookingTitleTextView'", TextView.class);
    target.futureBookingRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_future_booking_recycler_view, "field 'futureBookingRecyclerView'", RecyclerView.class);
    target.pastBookingTitleTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_past_booking_title, "field 'pastBookingTitleTextView'", TextView.class);
    target.pastBookingRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_past_booking_recycler_view, "field 'pastBookingRecyclerView'", RecyclerView.class);
    target.cureTitleTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_cure_title, "field 'cureTitleTextView'", TextView.class);
    target.cureRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_cure_recycler_view, "field 'cureRecyclerView'", RecyclerView.class);
    target.giftTitleTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_gift_title, "field 'giftTitleTextView'", TextView.class);
    target.giftRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_gift_recycler_view, "field 'giftRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileHubMainFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds its old views, and these fields must not be used
    // until a new binding fills them.
    target.loyaltyCardTextView = null;
    target.futureBookingTitleTextView = null;
    target.futureBookingRecyclerView = null;
    target.pastBookingTitleTextView = null;
    target.pastBookingRecyclerView = null;
    target.cureTitleTextView = null;
    target.cureRecyclerView = null;
    target.giftTitleTextView = null;
    target.giftRecyclerView = null;
  }
}
