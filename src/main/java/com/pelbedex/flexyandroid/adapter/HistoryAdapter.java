package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

/**
 * Mixes title rows, given as String items, with history rows for every other item.
 */
public class HistoryAdapter extends GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> {

    public HistoryAdapter(Fragment fragment, List<Object> items, GlobalVariables globalVariables) {
        super(fragment, items, globalVariables);
    }

    @Override
    public int getItemViewType(int position) {

        Object item = getContent(position);

        // 120 marks a String title row and 110 everything else; onCreateViewHolder tests for 120
        // only.
        return ((item instanceof String) ? 120 : 110);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 120){

            View view = getView(parent, HistoryTitleViewHolder.getLayoutId());

            return new HistoryTitleViewHolder<>(view, this);

        } else {

            // Any item that is not a String gets a HistoryViewHolder, which binds it as a
            // PayableObject.
            View view = getView(parent, HistoryViewHolder.getLayoutId());

            return new HistoryViewHolder<>(view, this);
        }
    }

}
