/*
 * Single-choice row holder that shows a HumanResource label and switches its action icon between a
 * circle border and a tick, depending on the entry's isSelected flag.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class HumanResourceViewHolder extends GenericRecyclerViewHolder<HumanResource, GenericRecyclerViewHolder> {

    ImageView actionButton;

    TextView descriptionTextView;

    HumanResourceViewHolder(View view, GenericRecyclerViewAdapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, HumanResource humanResource) {

        descriptionTextView.setText(humanResource.getLabel());

        // Both branches set the image, so a recycled row never keeps the tick from an earlier
        // entry.
        int drawableId = R.drawable.a_circle_border;

        if(humanResource.isSelected){
            drawableId = R.drawable.icon_tick;
        }

        actionButton.setImageResource(drawableId);
    }

    /**
     * Reached from a tap on the single-choice container and reported to the listener as
     * CLICK_ACTION with the row's current content.
     */
    public void onClickChoose() {
        onClickActionButton();
    }


    public static int getLayoutId(){

        return R.layout.single_choice_recyclerview_row;
    }
}
