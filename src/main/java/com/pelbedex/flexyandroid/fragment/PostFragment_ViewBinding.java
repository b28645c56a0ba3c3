/*
 * Connects PostFragment to its inflated layout. The constructor looks up four views by id, assigns
 * them straight into the fragment's non-private fields, and routes clicks on the post button to
 * onGoToPhotoTaker. unbind undoes all of this and may run only once per binding.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  private View profileHubCustomerPostButton;

  @UiThread
  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view is not of
    // the requested type. The message names the field.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.profle_hub_customer_post_images_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.numberPost = Utils.findRequiredViewAsType(source, R.id.profile_hub_customer_post_number_post, "field 'numberPost'", TextView.class);
    target.globalRatingBar = Utils.findRequiredViewAsType(source, R.id.profile_hub_customer_post_ratingBar, "field 'globalRatingBar'", RatingBar.class);
    target.globalPostNote = Utils.findRequiredViewAsType(source, R.id.profile_hub_customer_post_note, "field 'globalPostNote'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profile_hub_customer_post_button, "method 'onGoToPhotoTaker'");
    profileHubCustomerPostButton = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not start two
    // navigations.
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
    PostFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again. The
    // fields and the listener are then released so the fragment no longer holds dead views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.numberPost = null;
    target.globalRatingBar = null;
    target.globalPostNote = null;

    profileHubCustomerPostButton.setOnClickListener(null);
    profileHubCustomerPostButton = null;
  }
}
