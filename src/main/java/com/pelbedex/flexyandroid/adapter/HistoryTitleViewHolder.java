/*
 * Row holder that writes a String title into a single text view; HistoryAdapter uses its layout id
 * for title rows.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class HistoryTitleViewHolder<VH extends GenericRecyclerViewHolder> extends GenericRecyclerViewHolder<String, VH> {

    TextView descriptionTextView;

    HistoryTitleViewHolder(View view, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter) {
        super(view, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, String content) {

        // A tap on the row still reaches the listener, with the title string as content and
        // CLICK_ROW as the action.
        descriptionTextView.setText(content);
    }


    public static int getLayoutId(){

        return R.layout.history_title_recyclerview_row;
    }
}
