/*
 * Adapter for a list of Booking entries in which every row is a ModifyFutureBookingViewHolder
 * inflated from that holder's layout. Unlike the other adapters here it declares the concrete
 * holder type, so onCreateViewHolder returns that type directly.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class ModifyFutureBookingAdapter extends GenericRecyclerViewAdapter<Booking, ModifyFutureBookingViewHolder> {

    public ModifyFutureBookingAdapter(Fragment fragment, List<Booking> items, GlobalVariables globalVariables) {
        super(fragment, items, globalVariables);
    }

    @Override
    public ModifyFutureBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = getView(parent, ModifyFutureBookingViewHolder.getLayoutId());

        return new ModifyFutureBookingViewHolder(view, this);
    }

}
