/*
 * Binds the views of a booking-date screen onto a BookDateFragment and wires two click handlers,
 * then undoes all of it on unbind. The constructor looks up each required view in the source
 * hierarchy by its resource id, casts it to the field's type and stores it on the target. The two
 * week-navigation buttons get debouncing listeners that forward to the fragment's onNextWeek and
 * onPreviousWeek. unbind may run only once: it clears every stored view, detaches both listeners
 * and drops the target, so a second call fails fast.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class BookDateFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in here; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private BookDateFragment target;

  /**
   * Next-week button, kept only so unbind can remove its click listener.
   */
  private View view2131361944;

  /**
   * Previous-week button, kept for the same reason as the next-week one.
   */
  private View view2131361946;

  /**
   * Each lookup throws if the id is absent from source or the view has another type; the quoted
   * string names the field or method in that error message.
   */
  public BookDateFragment_ViewBinding(final BookDateFragment target, View source) {
    this.target = target;

    // Reused for both buttons; each is copied to its own field before the variable is overwritten.
    View view;
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.book_date_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.monthTextView = Utils.findRequiredViewAsType(source, R.id.book_date_month, "field 'monthTextView'", TextView.class);
    target.dayNb1TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb1, "field 'dayNb1TextView'", TextView.class);
    target.dayNb2TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb2, "field 'dayNb2TextView'", TextView.class);
    target.dayNb3TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb3, "field 'dayNb3TextView'", TextView.class);
    target.dayNb4TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb4, "field 'dayNb4TextView'", TextView.class);
    target.dayNb5TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb5, "field 'dayNb5TextView'", TextView.class);
    target.dayNb6TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb6, "field 'dayNb6TextView'", TextView.class);
    target.dayNb7TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb7, "field 'dayNb7TextView'", TextView.class);
    target.discountDay1TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day1, "field 'discountDay1TextView'", TextView.class);
    target.discountDay2TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day2, "field 'discountDay2TextView'", TextView.class);
    target.discountDay3TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day3, "field 'discountDay3TextView'", TextView.class);
    target.discountDay4TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day4, "field 'discountDay4TextView'", TextView.class);
    target.discountDay5TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day5, "field 'discountDay5TextView'", TextView.class);
    target.discountDay6TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day6, "field 'discountDay6TextView'", TextView.class);
    target.discountDay7TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day7, "field 'discountDay7TextView'", TextView.class);
    target.discountGroupDay1 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day1, "field 'discountGroupDay1'", Group.class);
    target.discountGroupDay2 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day2, "field 'discountGroupDay2'", Group.class);
    target.discountGroupDay3 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day3, "field 'discountGroupDay3'", Group.class);
    target.discountGroupDay4 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day4, "field 'discountGroupDay4'", Group.class);
    target.discountGroupDay5 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day5, "field 'discountGroupDay5'", Group.class);
    target.discountGroupDay6 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day6, "field 'discountGroupDay6'", Group.class);
    target.discountGroupDay7 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day7, "field 'discountGroupDay7'", Group.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.book_date_group, "field 'group'", Group.class);
    target.noneTextView = Utils.findRequiredViewAsType(source, R.id.book_date_none, "field 'noneTextView'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.book_date_container, "field 'container'", ConstraintLayout.class);
    // Fetched as a plain View with no cast, so any view type under this id is accepted.
    target.selectorView = Utils.findRequiredView(source, R.id.book_date_selector, "field 'selectorView'");
    // This button is not stored on the fragment, only its click route is, so the view is kept in
    // view2131361944 for later cleanup.
    view = Utils.findRequiredView(source, R.id.book_date_next_week_button, "method 'onNextWeek'");
    view2131361944 = view;
    // DebouncingOnClickListener guards against repeated rapid clicks, so a quick double tap does
    // not move two weeks at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.book_date_previous_week_button, "method 'onPreviousWeek'");
    view2131361946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousWeek();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the fragment's views are nulled.
    BookDateFragment target = this.target;
    // A second unbind reaches this check because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.monthTextView = null;
    target.dayNb1TextView = null;
    target.dayNb2TextView = null;
    target.dayNb3TextView = null;
    target.dayNb4TextView = null;
    target.dayNb5TextView = null;
    target.dayNb6TextView = null;
    target.dayNb7TextView = null;
    target.discountDay1TextView = null;
    target.discountDay2TextView = null;
    target.discountDay3TextView = null;
    target.discountDay4TextView = null;
    target.discountDay5TextView = null;
    target.discountDay6TextView = null;
    target.discountDay7TextView = null;
    target.discountGroupDay1 = null;
    target.discountGroupDay2 = null;
    target.discountGroupDay3 = null;
    target.discountGroupDay4 = null;
    target.discountGroupDay5 = null;
    target.discountGroupDay6 = null;
    target.discountGroupDay7 = null;
    target.group = null;
    target.noneTextView = null;
    target.container = null;
    target.selectorView = null;

    // The anonymous listeners capture the final target from the constructor, so removing them
    // releases that reference to the fragment.
    view2131361944.setOnClickListener(null);
    view2131361944 = null;
    view2131361946.setOnClickListener(null);
    view2131361946 = null;
  }
}
