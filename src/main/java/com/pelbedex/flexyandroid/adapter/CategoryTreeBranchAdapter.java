/*
 * Shows a category branch as a mixed list. Category entries get a category row and every other
 * entry gets a BaseItem row; both use the adapter's image visibility.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class CategoryTreeBranchAdapter extends GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> {

    /**
     * Read only when a holder is created, so a change affects new holders, not rows already made.
     */
    public int imageVisibility;

    public CategoryTreeBranchAdapter(Fragment fragment, List<Object> list, GlobalVariables globalVariables,
                                     int imageVisibility) {
        super(fragment, list, globalVariables);
        this.imageVisibility = imageVisibility;
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_CATEGORY marks a Category row and 101 anything else. These codes must match
        // onCreateViewHolder.
        return getContent(position) instanceof Category ? Consts.TYPE_CATEGORY : 101;
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == Consts.TYPE_CATEGORY) {
            view = getView(parent, CategoryViewHolder.getLayoutId());
            return new CategoryViewHolder(view, this, imageVisibility);
        } else {
            view = getView(parent, BaseItemViewHolder.getLayoutId());
            // These rows never show a delete button and always show prices.
            return new BaseItemViewHolder(view, this, View.GONE, imageVisibility, View.VISIBLE);
        }
    }
}
