/*
 * Adapter for a fragment's list of customer posts; it builds a PostViewHolder for whatever view
 * type it is asked for.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class PostAdapter extends GenericRecyclerViewAdapter<CustomerPost, GenericRecyclerViewHolder> {

    public PostAdapter(Fragment fragment, List<CustomerPost> myDataset, GlobalVariables globalVariables) {
        super(fragment, myDataset,globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so the same post row layout is inflated for every position.
        View view = getView(parent, PostViewHolder.getLayoutId());
        return new PostViewHolder(view, this);
    }
}
