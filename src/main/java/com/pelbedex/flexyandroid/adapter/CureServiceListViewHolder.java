/*
 * Shows one service of a cure. bind resolves the Service from the row's serviceId in
 * globalVariables and fills in its label, the quantity as text and its preview image. The duration
 * view exists in the layout but is hidden for this list.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.CureToService;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class CureServiceListViewHolder extends GenericRecyclerViewHolder<CureToService, CureServiceListViewHolder> {
    @BindView(R.id.cure_service_list_description)
    TextView descriptionTextView;
    @BindView(R.id.cure_service_list_service_duration)
    TextView serviceDurationTextView;
    @BindView(R.id.cure_service_list_quantity)
    TextView quantityTextView;
    @BindView(R.id.cure_service_list_image_view)
    ImageView myImageView;

    CureServiceListViewHolder(final View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, CureToService cureToService) {
        Service service = globalVariables.findItemOrCategory(cureToService.serviceId, Consts.TYPE_SERVICE);
        descriptionTextView.setText(service.label);
        // GONE rather than INVISIBLE, so the hidden duration takes no space in the row.
        serviceDurationTextView.setVisibility(View.GONE);
        // Appending "" turns the int into text, e.g. 10 becomes "10"; passing the int directly to
        // setText would be read as a string resource id.
        quantityTextView.setText(cureToService.quantity + "");
        ImageKit.showImage(globalVariables.getImageUrlPreview(service), adapter.getCurrentActivity(), myImageView);
    }

    public static int getLayoutId() {
        return R.layout.cure_service_list_recyclerview_row;
    }
}
