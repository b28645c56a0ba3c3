/*
 * Renders one future booking as a row: its date, the start of its period and its paid status with
 * a coloured card icon, plus a nested list of its booked services. Taps on the cancel and modify
 * buttons become the adapter's generic callbacks. ModifyFutureBookingViewHolder_ViewBinding fills
 * the @BindView fields with the row's views. Because a row is reused, bind runs again for each
 * booking it shows, and each bind builds a fresh PriceableObjectAdapter for the nested list.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.PriceableObject;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.List;

public class ModifyFutureBookingViewHolder extends GenericRecyclerViewHolder<Booking, ModifyFutureBookingViewHolder> {

    /**
     * Layout id the adapter inflates for this row; the layout must contain every id bound below,
     * or binding fails.
     */
    public static int getLayoutId() {
        return R.layout.modify_future_booking_recyclerview_row;
    }

    @BindView(R.id.modify_future_booking_service_paid)
            TextView paidOrNotTextView;
    @BindView(R.id.modify_future_booking_cancel_button)
            MyButton cancelButton;
    @BindView(R.id.modify_future_booking_modify_button)
            MyButton modifyFutureBookingButton;
    @BindView(R.id.modify_future_booking_credit_card_image_view)
            ImageView creditCardImageView;
    @BindView(R.id.modify_future_booking_service_period)
            TextView servicePeriodTextView;
    @BindView(R.id.modify_future_booking_date)
            TextView dateTextView;

    @BindView(R.id.modify_future_booking_service_recycler_view)
            RecyclerView recyclerView;

    ModifyFutureBookingViewHolder(View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }
    @Override
    public void bind(GlobalVariables globalVariables, Booking data) {
        // dayId is turned into a string, parsed to a date, then formatted for display; a null
        // dayId throws here.
        dateTextView.setText(StringKit.convertToDateCompleteUx(StringKit.convertToDate((data.dayId).toString())));
        // Only the start of the period is shown, as given by its own toString.
        servicePeriodTextView.setText(data.period.start.toString());
        // GONE removes the modify button from the layout entirely when the date-change feature is
        // off.
        modifyFutureBookingButton.setVisibility(MyApp.shouldKeepDateChangeFunctionnality() ? View.VISIBLE : View.GONE);
        // bookingServices is cast to a list of PriceableObject so the generic priceable adapter
        // can show it.
        List<PriceableObject> priceableObjects = Util.castList(data.bookingServices);
        // Both GONE flags hide the delete button and every price view in the nested rows, so each
        // service shows only its label, detail and image.
        PriceableObjectAdapter priceableObjectAdapter = new PriceableObjectAdapter(adapter.getCurrentActivity(), priceableObjects, globalVariables, View.GONE, View.GONE);
        // Taps on the nested service rows are routed to onClick below.
        setAdapter(recyclerView, priceableObjectAdapter, this::onClick);
        // isSaleSold picks the branch. Paid gives green text and the plain card icon; unpaid gives
        // the not-paid text, the red icon, the status_ko colour and a visible cancel button.
        if (data.isSaleSold()) {
            paidOrNotTextView.setText(itemView.getResources().getString(R.string.modify_future_booking_service_paid_status));
            creditCardImageView.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.b_ic_credit_card));
            paidOrNotTextView.setTextColor(MyApp.getResourceColor(R.color.green));
        } else {
            paidOrNotTextView.setText(itemView.getResources().getString(R.string.modify_future_booking_fragment_not_paid));
            // Cancel is offered only in the unpaid branch.
            cancelButton.setVisibility(View.VISIBLE);
            creditCardImageView.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.b_ic_credit_card_red));
            paidOrNotTextView.setTextColor(MyApp.getResourceColor(R.color.status_ko));
        }
    }

    public void onClick(Object data, String btnKey) {

    }

    /**
     * Sets up a nested list in order: a vertical LinearLayoutManager on the adapter's activity,
     * then the click listener, then the adapter. setHasFixedSize(false) lets the list's size
     * follow its content, since the number of services differs per booking.
     */
    private <C,VH> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter adapter,
                                   GenericRecyclerViewAdapter.ItemClickListener<C> listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(adapter.getCurrentActivity()));
        adapter.setItemClickListener(listener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Cancel goes through the generic action-button callback. Modify goes through the default
     * click with the key CLICK_ROW.
     */
    @OnClick(R.id.modify_future_booking_cancel_button)
    public void onClickCancelFuturekBooking() {
        onClickActionButton();
    }

    @OnClick(R.id.modify_future_booking_modify_button)
    public void onClickModifyFutureBooking() {
        onClickDefault(CLICK_ROW);
    }
}
