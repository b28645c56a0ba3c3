/*
 * Binds four views and the book-date button onto a BookingParamsFragment, and routes clicks on
 * that button and on the add button to onClick and onClickAdd. The book-date button is both stored
 * on the fragment and given a listener, while the add button only gets the listener. unbind clears
 * the fields, detaches both listeners and nulls the target, so a second call throws.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyButton;

public class BookingParamsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private BookingParamsFragment target;

  /**
   * Book-date button, kept so unbind can remove its listener.
   */
  private View view2131361953;

  /**
   * Add button, kept for the same reason.
   */
  private View view2131361952;

  public BookingParamsFragment_ViewBinding(final BookingParamsFragment target, View source) {
    this.target = target;

    View view;
    target.professionalTitleTextView = Utils.findRequiredViewAsType(source, R.id.booking_params_professional_title, "field 'professionalTitleTextView'", TextView.class);
    target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.booking_params_services_recycler_view, "field 'serviceRecyclerView'", RecyclerView.class);
    target.professionalRecyclerView = Utils.findRequiredViewAsType(source, R.id.booking_params_professionals_recycler_view, "field 'professionalRecyclerView'", RecyclerView.class);
    target.noHumanResourceTextView = Utils.findRequiredViewAsType(source, R.id.booking_params_no_human_resource, "field 'noHumanResourceTextView'", TextView.class);
    // Looked up once as a plain View for the listener, then cast to MyButton for the field;
    // castView throws if the view is not a MyButton.
    view = Utils.findRequiredView(source, R.id.booking_params_go_to_book_date_button, "field 'goToBookDateButton' and method 'onClick'");
    target.goToBookDateButton = Utils.castView(view, R.id.booking_params_go_to_book_date_button, "field 'goToBookDateButton'", MyButton.class);
    view2131361953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The add button has no field on the fragment, only this click route.
    view = Utils.findRequiredView(source, R.id.booking_params_add_button, "method 'onClickAdd'");
    view2131361952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    BookingParamsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.professionalTitleTextView = null;
    target.serviceRecyclerView = null;
    target.professionalRecyclerView = null;
    target.noHumanResourceTextView = null;
    target.goToBookDateButton = null;

    // Removing the listeners releases their hold on the captured fragment.
    view2131361953.setOnClickListener(null);
    view2131361953 = null;
    view2131361952.setOnClickListener(null);
    view2131361952 = null;
  }
}
