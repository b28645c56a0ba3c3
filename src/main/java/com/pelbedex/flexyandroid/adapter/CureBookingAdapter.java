/*
 * Lists cure bookings, handing each item to a CureBookingViewHolder inflated from that holder's
 * own layout; items are typed Object, so the holder casts them to CureItem when binding.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class CureBookingAdapter extends GenericRecyclerViewAdapter<Object, CureBookingViewHolder> {

    public CureBookingAdapter(Fragment currentFragment, List<Object> itemList, GlobalVariables globalVariables) {
        super(currentFragment, itemList, globalVariables);
    }

    @Override
    public CureBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, CureBookingViewHolder.getLayoutId());
        return new CureBookingViewHolder(view, this);
    }
}
