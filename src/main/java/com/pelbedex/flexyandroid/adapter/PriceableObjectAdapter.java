/*
 * Lists priceable items, such as a booking's services, each in a PriceableObjectViewHolder. It
 * passes two visibility settings to every holder it creates, so the owner decides whether delete
 * buttons and prices appear. It can be built from an activity or from a fragment; the fragment
 * form uses the fragment's activity.
 */
package com.pelbedex.flexyandroid.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.PriceableObject;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class PriceableObjectAdapter extends GenericRecyclerViewAdapter<PriceableObject, PriceableObjectViewHolder> {

    /**
     * View visibility constants (VISIBLE, INVISIBLE or GONE) copied into each new holder; changing
     * them later affects only holders created afterwards.
     */
    int deleteVisibility;
    int priceVisibility;

    public PriceableObjectAdapter(Activity activity, List<PriceableObject> myDataset, GlobalVariables globalVariables,
                                  int deleteVisibility, int priceVisibility) {
        super(activity, myDataset,globalVariables);
        this.deleteVisibility = deleteVisibility;
        this.priceVisibility = priceVisibility;
    }

    public PriceableObjectAdapter(Fragment fragment, List<PriceableObject> myDataset, GlobalVariables globalVariables,
                                  int deleteVisibility, int priceVisibility) {
        // The fragment's activity is read once, here at construction.
        this(fragment.getActivity(), myDataset, globalVariables, deleteVisibility, priceVisibility);
    }

    @Override
    public PriceableObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, PriceableObjectViewHolder.getLayoutId());
        return new PriceableObjectViewHolder(view, this, deleteVisibility,priceVisibility);
    }
}
