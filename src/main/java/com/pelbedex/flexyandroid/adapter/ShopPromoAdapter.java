package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class ShopPromoAdapter extends GenericRecyclerViewAdapter<BaseItem, GenericRecyclerViewHolder> {

    public ShopPromoAdapter(Fragment fragment, List<BaseItem> myDataset, GlobalVariables globalVariables) {
        super(fragment, myDataset,globalVariables);
    }

    @Override
    public int getItemViewType(int position) {
        // 103 -> product, 101 -> other promoted item
        Object content = getContent(position);

        // Products report view type 103 and other items 101, so the list keeps their recycled rows
        // apart.
        return content instanceof Product ? 103 : 101;
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types currently use the same holder and layout.
        View view = getView(parent, ShopPromoViewHolder.getLayoutId());
        ShopPromoViewHolder holder = new ShopPromoViewHolder(view, this);
        return holder;
    }
}
