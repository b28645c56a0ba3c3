/*
 * Adapter for a list of GiftItem rows that share one view type; each row is inflated from
 * GiftViewHolder's layout and bound by a GiftViewHolder that reports clicks back to this adapter.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class GiftAdapter extends GenericRecyclerViewAdapter<GiftItem, GenericRecyclerViewHolder> {

    public GiftAdapter(Fragment fragment, List<GiftItem> items, GlobalVariables globalVariables) {
        super(fragment, items, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = getView(parent, GiftViewHolder.getLayoutId());

        return new GiftViewHolder(view, this);
    }

}
