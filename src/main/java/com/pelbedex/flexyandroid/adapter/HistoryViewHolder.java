/*
 * Row holder for a PayableObject history entry that shows its day and its label.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

public class HistoryViewHolder<VH extends GenericRecyclerViewHolder> extends GenericRecyclerViewHolder<PayableObject, VH> {

    TextView dateTextView;

    TextView descriptionTextView;

    HistoryViewHolder(View view, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> genericRecyclerViewAdapter) {
        super(view, genericRecyclerViewAdapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, PayableObject payableObject) {

        // The day id goes through two StringKit conversions, convertToDate and then
        // convertToDateUx, and the result of the second is the text the row shows.
        dateTextView.setText(StringKit.convertToDateUx(StringKit.convertToDate(payableObject.getDayId())));
        descriptionTextView.setText(payableObject.getLabel());
    }


    public static int getLayoutId(){

        return R.layout.history_recyclerview_row;
    }
}
