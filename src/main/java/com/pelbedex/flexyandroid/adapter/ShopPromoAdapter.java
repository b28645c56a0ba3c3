/*
 * Lists promoted shop items and shows all of them with ShopPromoViewHolder, while giving products
 * a view type of their own.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class ShopPromoAdapter extends GenericRecyclerViewAdapter<BaseItem, GenericRecyclerViewHolder> {

    public ShopPromoAdapter(Fragment fragment, List<BaseItem> myDataset, GlobalVariables globalVariables) {
        super(fragment, myDataset,globalVariables);
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_PRODUCT -> product, 101 -> other promoted item
        // Products report view type TYPE_PRODUCT and other items 101, so the list keeps their
        // recycled rows apart.
        return getContent(position) instanceof Product ? Consts.TYPE_PRODUCT : 101;
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted: a product and any other item get the same ShopPromoViewHolder
        // and layout.
        View view = getView(parent, ShopPromoViewHolder.getLayoutId());
        return new ShopPromoViewHolder(view, this);
    }
}
