/*
 * Adapter for a mixed history list in which String entries become section titles and every other
 * entry is shown as a PayableObject row. getItemViewType picks the type from the entry's class,
 * and onCreateViewHolder inflates the matching holder. The list must therefore hold only Strings
 * and PayableObjects, or binding fails with a cast error.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class HistoryAdapter extends GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> {

    public HistoryAdapter(Fragment fragment, List<Object> items, GlobalVariables globalVariables) {
        super(fragment, items, globalVariables);
    }

    @Override
    public int getItemViewType(int position) {

        // TYPE_TITLE marks a String title row and TYPE_ITEM everything else; onCreateViewHolder
        // tests for TYPE_TITLE only.
        return ((getContent(position) instanceof String) ? Consts.TYPE_TITLE : Consts.TYPE_ITEM);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == Consts.TYPE_TITLE){

            View view = getView(parent, HistoryTitleViewHolder.getLayoutId());

            // Passes this adapter so title rows can report clicks as well.
            return new HistoryTitleViewHolder<>(view, this);

        } else {

            View view = getView(parent, HistoryViewHolder.getLayoutId());

            return new HistoryViewHolder<>(view, this);
        }
    }

}
