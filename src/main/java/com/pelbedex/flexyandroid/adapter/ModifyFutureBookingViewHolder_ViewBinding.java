/*
 * Connects ModifyFutureBookingViewHolder to its row layout, and unbind undoes all of it. The
 * constructor finds each required view in source, stores it in the holder's field and wires the
 * cancel and modify buttons to the holder's click methods. A lookup fails with the quoted field
 * description if the id is missing or the view has another type. The two button views are also
 * kept here so unbind can detach their listeners. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyButton;

public class ModifyFutureBookingViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private ModifyFutureBookingViewHolder target;

  /**
   * Kept so unbind can still clear the cancel button's listener after the holder's field is
   * nulled.
   */
  private View cancelView;

  private View modifyView;

  @UiThread
  public ModifyFutureBookingViewHolder_ViewBinding(final ModifyFutureBookingViewHolder target,
      View source) {
    this.target = target;

    // One local serves both buttons, because each needs the plain View for its listener and a cast
    // MyButton for its field.
    View view;
    target.paidOrNotTextView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_service_paid, "field 'paidOrNotTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_future_booking_cancel_button, "field 'cancelButton' and method 'onClickCancelFuturekBooking'");
    target.cancelButton = Utils.castView(view, R.id.modify_future_booking_cancel_button, "field 'cancelButton'", MyButton.class);
    cancelView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap calls onClickCancelFuturekBooking once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelFuturekBooking();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_future_booking_modify_button, "field 'modifyFutureBookingButton' and method 'onClickModifyFutureBooking'");
    target.modifyFutureBookingButton = Utils.castView(view, R.id.modify_future_booking_modify_button, "field 'modifyFutureBookingButton'", MyButton.class);
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyFutureBooking();
      }
    });
    target.creditCardImageView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_credit_card_image_view, "field 'creditCardImageView'", ImageView.class);
    target.servicePeriodTextView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_service_period, "field 'servicePeriodTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_date, "field 'dateTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_service_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModifyFutureBookingViewHolder target = this.target;
    // The target is read and nulled before anything else, so this check makes a repeated unbind
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paidOrNotTextView = null;
    target.cancelButton = null;
    target.modifyFutureBookingButton = null;
    target.creditCardImageView = null;
    target.servicePeriodTextView = null;
    target.dateTextView = null;
    target.recyclerView = null;

    // Detaching the listeners stops the buttons from calling into the holder after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
  }
}
