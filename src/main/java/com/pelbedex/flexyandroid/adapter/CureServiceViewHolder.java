/*
 * Shows one service of a bought cure with its remaining quantity and a book button. bind resolves
 * the Service by id for its label and writes the remaining quantity after a localized prefix.
 * Tapping the button goes through onClickBook to the base holder's action handling.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class CureServiceViewHolder extends GenericRecyclerViewHolder<CureItemToService, CureServiceViewHolder> {
    @BindView(R.id.cure_service_book_description)
    TextView descriptionTextView;
    @BindView(R.id.cure_service_book_quantity)
    TextView quantityTextView;

    CureServiceViewHolder(View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, CureItemToService cureItemToService) {
        Service service = globalVariables.findItemOrCategory(cureItemToService.serviceId, Consts.TYPE_SERVICE);
        descriptionTextView.setText(service.label);
        // The format joins the prefix and the quantity with no separator, e.g. quantity 3 gives
        // the prefix followed directly by "3", so any spacing must be part of the string resource.
        quantityTextView.setText(String.format("%s%d", itemView.getResources().getString(R.string.cure_quantity_left), cureItemToService.getQuantity()));
    }

    @OnClick(R.id.cure_service_book_action_button)
    public void onClickBook() {
        onClickActionButton();
    }

    public static int getLayoutId() {
        return R.layout.cure_service_book_item_recyclerview_row;
    }
}
