/*
 * Adapter that shows HumanResource entries as single-choice rows, inflating
 * HumanResourceViewHolder's layout for every position. Each holder is given this adapter so its
 * choose tap reaches the item click listener.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class HumanResourceAdapter extends GenericRecyclerViewAdapter<HumanResource, GenericRecyclerViewHolder> {

    public HumanResourceAdapter(Fragment fragment, List<HumanResource> items, GlobalVariables globalVariables) {
        super(fragment, items, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = getView(parent, HumanResourceViewHolder.getLayoutId());

        return new HumanResourceViewHolder(view, this);
    }

}
