/*
 * Connects ContactFragment's view fields to the views in its layout and routes taps on the rating
 * area to onOpinionClicked. The constructor, run by ButterKnife.bind, looks up each view by ID and
 * assigns it into the fragment. unbind reverses this by clearing those fields and the click
 * listener, and may run only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View constraintLayoutView;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type, so a layout change breaks binding immediately rather than later.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.opinionGobalNote = Utils.findRequiredViewAsType(source, R.id.contact_global_note, "field 'opinionGobalNote'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.contact_rating_bar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.contact_constraint_layout, "field 'constraintLayoutPost' and method 'onOpinionClicked'");
    target.constraintLayoutPost = Utils.castView(view, R.id.contact_constraint_layout, "field 'constraintLayoutPost'", ConstraintLayout.class);
    constraintLayoutView = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it, so a
    // fast double tap navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpinionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // A second call fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.opinionGobalNote = null;
    target.ratingBar = null;
    target.constraintLayoutPost = null;

    // Removing the listener stops the view from holding the fragment through the anonymous class.
    constraintLayoutView.setOnClickListener(null);
    constraintLayoutView = null;
  }
}
