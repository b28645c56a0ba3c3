package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class ShopBaseItemAdapter extends GenericRecyclerViewAdapter<BaseItemOrCategory, GenericRecyclerViewHolder> {

    private int itemType;

    public ShopBaseItemAdapter(Fragment fragment, List<BaseItemOrCategory> myDataset, GlobalVariables globalVariables) {
        super(fragment, myDataset,globalVariables);
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_CATEGORY -> category row, TYPE_ITEM -> base item row
        // Category entries use view type TYPE_CATEGORY and everything else uses TYPE_ITEM.
        // onCreateViewHolder relies on these same numbers.
        return getContent(position) instanceof Category ? Consts.TYPE_CATEGORY : Consts.TYPE_ITEM;
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_CATEGORY becomes a base item row.
        if( viewType == Consts.TYPE_CATEGORY) {
            View view = getView(parent, CategoryViewHolder.getLayoutId());
            return new CategoryViewHolder(view, this);
        } else {
            View view = getView(parent, BaseItemViewHolder.getLayoutId());
            // The base item row is created with View.GONE, so shop rows hide the part that value
            // controls.
            return new BaseItemViewHolder(view, this, View.GONE);
        }
    }
}
