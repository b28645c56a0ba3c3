/*
 * Lists Booking items, one FutureBookingViewHolder per booking, inflated from that holder's
 * layout.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

import java.util.List;

public class FutureBookingAdapter extends GenericRecyclerViewAdapter<Booking, FutureBookingViewHolder> {

    public FutureBookingAdapter(Fragment currentFragment, List<Booking> itemList, GlobalVariables globalVariables) {
        super(currentFragment, itemList, globalVariables);
        // Reads the list size for the log, so itemList must be non-null or the constructor throws
        // a NullPointerException.
        LogMe.i("Test","List future booking = "+itemList.size());
    }

    @Override
    public FutureBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, FutureBookingViewHolder.getLayoutId());
        return new FutureBookingViewHolder(view, this);
    }
}
