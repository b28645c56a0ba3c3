/*
 * Adapter over ImageInterface entries that inflates one GiftImageViewHolder layout per row and
 * lets each holder show its image. The holder is given this adapter so it can reach the host
 * activity and the click listener.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

/**
 * This is the adapter to display the images of each gift
 */
public class GiftImageAdapter extends GenericRecyclerViewAdapter<ImageInterface, GenericRecyclerViewHolder> {

    public GiftImageAdapter(Fragment fragment, List<ImageInterface> items, GlobalVariables globalVariables) {
        super(fragment, items, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = getView(parent, GiftImageViewHolder.getLayoutId());

        return new GiftImageViewHolder(view, this);
    }

}
