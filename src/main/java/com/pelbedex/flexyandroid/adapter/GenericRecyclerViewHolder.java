/*
 * Base row holder that binds ButterKnife views on itself, keeps the adapter that created it, and
 * turns row taps into ItemClickListener calls on that adapter. A whole-row tap is tagged
 * CLICK_ROW. Subclasses route action-button taps through onClickActionButton with CLICK_ACTION,
 * either letting the holder look up its current content or passing the content in.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.util.GlobalVariables;

public abstract class GenericRecyclerViewHolder<C, VH extends GenericRecyclerViewHolder> extends RecyclerView.ViewHolder {

    public static final String CLICK_ROW = "CLICK_ROW";
    public static final String CLICK_ACTION = "CLICK_ACTION";

    protected GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter;
    /**
     * View binding runs before the adapter is stored and the row listener is set, so subclass view
     * fields are filled as soon as super returns.
     */
    GenericRecyclerViewHolder(View view, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter){
        super(view);
        ButterKnife.bind(this, view);
        this.adapter = adapter;

        view.setOnClickListener(v-> onClickDefault(CLICK_ROW));
    }

    GenericRecyclerViewHolder(View view) {
        this(view, null);
    }

    public abstract void bind(GlobalVariables globalVariables, C content);

    public void onClickDefault(String actionStr){
        // Reads the position at click time, so a row that has moved still reports its current
        // item; a row being removed or laid out has no position and reports nothing.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            onClickDefault(adapter.getContent(position), actionStr);
        }
    }

    /**
     * Does nothing when no listener has been registered on the adapter.
     */
    public void onClickDefault(Object content, String actionStr){
        if(adapter.itemClickListener !=null){
            adapter.itemClickListener.onItemClick(content, actionStr);
        }
    }

    public void onClickActionButton(){
        onClickDefault(CLICK_ACTION);
    }

    public void onClickActionButton(Object content){
        onClickDefault(content, CLICK_ACTION);
    }
}
