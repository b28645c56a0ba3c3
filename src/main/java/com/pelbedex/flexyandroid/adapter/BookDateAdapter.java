/*
 * Feeds BookingTime entries to a RecyclerView and draws each one with a BookDateViewHolder.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class BookDateAdapter extends GenericRecyclerViewAdapter<BookingTime, GenericRecyclerViewHolder>{


    public BookDateAdapter(Fragment fragment, GlobalVariables globalVariables) {
        init(fragment, null, globalVariables);

        List<BookingTime> bookingTimes = new ArrayList<>();

        bookingTimes.add(new BookingTime(18 , 30, 10.5f , 35));
        bookingTimes.add(new BookingTime(18 , 45, 00 , 15));


        init(fragment, bookingTimes, globalVariables);
    }

    /**
     * Passes the caller's list straight to the base adapter.
     */
    public BookDateAdapter(Fragment fragment, List<BookingTime> list, GlobalVariables globalVariables) {
        super(fragment, list, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row has the same view type, so viewType is ignored and one layout is inflated.
        View view = getView(parent, BookDateViewHolder.getLayoutId());
        return new BookDateViewHolder(view, this);
    }


}
