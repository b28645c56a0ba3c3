/*
 * Binds ProfileHubCustomerPostFragment to its layout. The recycler view is looked up by id into
 * the fragment's field, and the post button is wired to onGoToPhotoTaker through a debouncing
 * listener. unbind clears both and works only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ProfileHubCustomerPostFragment_ViewBinding implements Unbinder {
  private ProfileHubCustomerPostFragment target;

  private View profileHubCustomerPostButton;

  @UiThread
  public ProfileHubCustomerPostFragment_ViewBinding(ProfileHubCustomerPostFragment target,
      View source) {
    this.target = target;

    // Fails at bind time if the id is missing or names something other than a RecyclerView.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_customer_post_images_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profile_hub_customer_post_button, "method 'onGoToPhotoTaker'");
    profileHubCustomerPostButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoToPhotoTaker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileHubCustomerPostFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;

    profileHubCustomerPostButton.setOnClickListener(null);
    profileHubCustomerPostButton = null;
  }
}
