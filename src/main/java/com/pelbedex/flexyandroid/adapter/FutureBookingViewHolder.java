/*
 * Shows one booking row with its date string, its label, a detail line computed with
 * globalVariables and a preview image. When the booking has no preview value, the placeholder
 * resource drawable is passed to ImageKit instead. showImage therefore always receives a non-null
 * image source.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class FutureBookingViewHolder extends GenericRecyclerViewHolder<Booking, FutureBookingViewHolder> {
    @BindView(R.id.future_booking_date)
    TextView dateTextView;
    @BindView(R.id.future_booking_description)
    TextView descriptionTextView;
    @BindView(R.id.future_booking_service_duration)
    TextView serviceDurationTextView;
    @BindView(R.id.future_booking_image_view)
    ImageView myImageView;

    FutureBookingViewHolder(View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, Booking booking) {
        LogMe.i("Test booking",booking.toString());
        dateTextView.setText(booking.getStrDate());
        descriptionTextView.setText(booking.getLabel());
        serviceDurationTextView.setText(booking.getStrDetail(globalVariables));
        // Kept as Object because it holds either the booking's preview value or, below, the
        // placeholder drawable.
        Object imageIndicator = booking.getImageUrlPreview(globalVariables);
        // Put default image if image url doesn't exist.
        if (imageIndicator == null) {
            imageIndicator = MyApp.getResourceDrawable(R.drawable.icon_placeholder);
        }
        ImageKit.showImage(imageIndicator, adapter.getCurrentActivity(), myImageView);
    }

    public static int getLayoutId() {
        return R.layout.future_booking_recyclerview_row;
    }
}
