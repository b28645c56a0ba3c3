/*
 * Lists BaseItem rows in a RecyclerView, each drawn by a BaseItemViewHolder whose delete and price
 * visibilities come from this constructor.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class BaseItemAdapter extends GenericRecyclerViewAdapter<BaseItem, BaseItemViewHolder> {

    int deleteVisibility;
    int priceVisibility;

    public BaseItemAdapter(Fragment fragment, List<BaseItem> list, GlobalVariables globalVariables,
                           int deleteVisibility, int priceVisibility) {
        super(fragment, list, globalVariables);
        this.deleteVisibility = deleteVisibility;
        this.priceVisibility = priceVisibility;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getView(parent, BaseItemViewHolder.getLayoutId());
        // The image is always shown here. Delete and price visibility are View constants such as
        // View.GONE, passed in by whoever creates the adapter.
        return new BaseItemViewHolder(view, this, deleteVisibility, View.VISIBLE, priceVisibility);
    }
}
