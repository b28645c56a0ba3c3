/*
 * Shows one bookable time slot: its time, a discount label and its price, each formatted by
 * BookingTime.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class BookDateViewHolder extends GenericRecyclerViewHolder<BookingTime, BookDateViewHolder> {

    @BindView(R.id.book_date_time) TextView scheduleTimeTextView;
    @BindView(R.id.book_date_discount) TextView discountTextView;
    @BindView(R.id.book_date_price) TextView priceTextView;


    BookDateViewHolder(@NonNull View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, BookingTime data) {
        scheduleTimeTextView.setText(data.getStrTime());

              // changer le GONE dependant du pourcentage
        discountTextView.setVisibility( data.discountPercent == 0f ? View.GONE : View.VISIBLE);
        // The text is set whether or not the label is shown. Visibility is reset on every bind, so
        // recycled rows stay correct.
        discountTextView.setText(data.getStrDiscount());
        priceTextView.setText(data.getStrPrice(globalVariables));
    }


    /**
     * Static, so the adapter can inflate the row before the holder exists.
     */
    public static int getLayoutId() {
        return R.layout.book_date_recyclerview_row;
    }
}
