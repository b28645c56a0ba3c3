/*
 * Adapter for a shop list built from the shared globals at construction time. In promo mode it
 * gathers the home entries of the product, service and cure types and shows every row with
 * ShopPromoViewHolder. Otherwise it lists the main category's visible subcategories followed by
 * its visible entries for the given filter, using CategoryViewHolder for categories and
 * BaseItemViewHolder for everything else.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends GenericRecyclerViewAdapter<BaseItemOrCategory, GenericRecyclerViewHolder> {

    boolean isPromo;

    public ItemListAdapter(Fragment fragment, GlobalVariables globalVariables, boolean isPromo, int filter, Category mainCategory) {

        this.isPromo = isPromo;

        // The implicit super constructor leaves everything null; this call sets the activity,
        // inflater and globals before any list exists, and the second init below stores the built
        // list.
        init(fragment, null, globalVariables);

        List items = new ArrayList<>();
        if(isPromo){

            items.addAll(globalVariables.getOnHome(Consts.TYPE_PRODUCT));
            items.addAll(globalVariables.getOnHome(Consts.TYPE_SERVICE));
            items.addAll(globalVariables.getOnHome(Consts.TYPE_CURE));

        } else {

            // Categories are added before the filtered entries, so they take the first positions
            // in the list.
            items.addAll(mainCategory.getVisibleCategories());
            items.addAll(mainCategory.getVisibles(filter));
        }

        init(fragment, items, globalVariables);
    }

    @Override
    public int getItemViewType(int position) {

        // TYPE_CATEGORY marks a category and TYPE_ITEM an item; onCreateViewHolder checks isPromo
        // before this type.
        return (getContent(position) instanceof Category ? Consts.TYPE_CATEGORY : Consts.TYPE_ITEM);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(isPromo){

            View view = getView(parent, ShopPromoViewHolder.getLayoutId());

            return new ShopPromoViewHolder(view, this);

        } else if (viewType == Consts.TYPE_CATEGORY) {

            View view = getView(parent, CategoryViewHolder.getLayoutId());

            return new CategoryViewHolder(view, this);

        } else {

            View view = getView(parent, BaseItemViewHolder.getLayoutId());

            // Passes View.GONE as the holder's third argument; the raw cast matches the adapter
            // type that the holder constructor takes.
            return new BaseItemViewHolder<>(view, (GenericRecyclerViewAdapter) this, View.GONE);
        }
    }

}
