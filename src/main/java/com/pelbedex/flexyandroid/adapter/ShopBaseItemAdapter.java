package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class ShopBaseItemAdapter extends GenericRecyclerViewAdapter<BaseItemOrCategory, GenericRecyclerViewHolder> {

    private int itemType;

    public ShopBaseItemAdapter(Fragment fragment, List<BaseItemOrCategory> myDataset, GlobalVariables globalVariables) {
        super(fragment, myDataset,globalVariables);
    }

    @Override
    public int getItemViewType(int position) {
        // 100 -> category row, 110 -> base item row
        Object content = getContent(position);

        // Category entries use view type 100 and everything else uses 110. onCreateViewHolder
        // relies on these same numbers.
        return content instanceof Category ? 100 : 110;
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 100 becomes a base item row.
        if( viewType == 100) {
            View view = getView(parent, CategoryViewHolder.getLayoutId());
            CategoryViewHolder holder = new CategoryViewHolder(view, this);
            return holder;
        } else {
            View view = getView(parent, BaseItemViewHolder.getLayoutId());
            // The base item row is created with View.GONE, so shop rows hide the part that value
            // controls.
            BaseItemViewHolder holder = new BaseItemViewHolder(view, (GenericRecyclerViewAdapter) this, View.GONE);
            return holder;
        }
    }
}
