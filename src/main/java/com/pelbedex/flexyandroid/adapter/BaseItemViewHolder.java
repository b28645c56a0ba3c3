/*
 * Draws one BaseItem row: label, optional detail line, preview image, delete button and price
 * fields. The adapter fixes the visibilities of the delete button, image and prices when the
 * holder is made. bind then applies them to whichever item the recycled row shows, and puts back
 * the layout's colour and padding captured in the constructor so settings from an earlier item do
 * not leak. A delete tap is passed to onClickActionButton in the shared holder base.
 */
package com.pelbedex.flexyandroid.adapter;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class BaseItemViewHolder<VH extends GenericRecyclerViewHolder> extends GenericRecyclerViewHolder<BaseItem, VH> {

    private final static String LOGTAG = BaseItemViewHolder.class.getSimpleName();

    @BindView(R.id.base_item_service_duration) TextView detailTextView;
    @BindView(R.id.base_item_final_price) TextView finalPriceTextView;
    @BindView(R.id.base_item_original_price) TextView originalPriceTextView;
    @BindView(R.id.base_item_discount) TextView discountTextView;
    @BindView(R.id.base_item_description) TextView myTextView;
    @BindView(R.id.base_item_image_view) ImageView myImageView;
    @BindView(R.id.base_item_service_delete) ImageButton canDeleteButton;

    int deleteVisibility;
    int imageVisibility;
    int priceVisibility;
    // The layout's detail colour and label padding, put back when a recycled row shows another item
    private final ColorStateList detailColors;
    private final Rect labelPadding;


    /**
     * Shorter form that shows both the image and the prices.
     */
    BaseItemViewHolder(@NonNull View itemView, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter, int deleteVisibility) {
        this(itemView, adapter, deleteVisibility, View.VISIBLE, View.VISIBLE);
    }

    BaseItemViewHolder(@NonNull View itemView, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter,
                       int deleteVisibility, int imageVisibility, int priceVisibility) {
        super(itemView, adapter);

        this.deleteVisibility = deleteVisibility;
        this.imageVisibility = imageVisibility;
        this.priceVisibility = priceVisibility;
        // Read after super, so the views must already be bound when super returns. This captures
        // the layout's values before any bind changes them.
        detailColors = detailTextView.getTextColors();
        labelPadding = new Rect(myTextView.getPaddingLeft(), myTextView.getPaddingTop(), myTextView.getPaddingRight(), myTextView.getPaddingBottom());

    }


    @Override
    public void bind(GlobalVariables globalVariables, BaseItem data) {
        // Every visual property is set on each bind because the row may have shown a different
        // item before.
        canDeleteButton.setVisibility(deleteVisibility);
        myTextView.setText(data.label);

        String strDetail = data.getStrDetail(globalVariables);
        detailTextView.setText(strDetail);

        if (data instanceof Product){
            // Only Products change the detail colour; other items get the layout's colour back.
            detailTextView.setTextColor(((Product) data).getColor());
        } else {
            detailTextView.setTextColor(detailColors);
        }

        // An empty detail is hidden and the label loses its padding; a detail shows again with the
        // layout's padding.
        detailTextView.setVisibility(TextUtils.isEmpty(strDetail) ? View.GONE : View.VISIBLE);
        if(TextUtils.isEmpty(strDetail)){
            myTextView.setPadding(0,0,0,0);
        } else {
            myTextView.setPadding(labelPadding.left, labelPadding.top, labelPadding.right, labelPadding.bottom);
        }

        myImageView.setVisibility(imageVisibility);
        // The image is requested only when shown, so rows with a hidden image load nothing.
        if (imageVisibility == View.VISIBLE) {
            ImageKit.showImage(globalVariables.getImageUrlPreview(data), adapter.getCurrentActivity(),
                    myImageView);
        }

        // Original price and discount follow priceVisibility only for items with an internet
        // price; otherwise both are GONE. With priceVisibility set to GONE, every price view is
        // hidden.
        originalPriceTextView.setVisibility(data.hasInternetPrice ? priceVisibility : View.GONE);
        discountTextView.setVisibility(data.hasInternetPrice ? priceVisibility : View.GONE);

        finalPriceTextView.setVisibility(priceVisibility);
        finalPriceTextView.setText(data.getStrFinalPrice(globalVariables));

        if (data.hasInternetPrice) {
            // Text and strike-through are set only here and never cleared. For items without an
            // internet price both views are GONE, so stale values from a recycled row never show.
            originalPriceTextView.setText(data.getStrOriginalPrice(globalVariables));
            // strike through the original price
            originalPriceTextView.setPaintFlags(originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountTextView.setText(data.getStrDiscount());
        }

    }

    /**
     * The delete button's click goes to the base holder's onClickActionButton.
     */
    @OnClick(R.id.base_item_service_delete) public void onDeleteClick() {
        onClickActionButton();
    }
    /**
     * Static, so adapters can inflate the row before any holder exists.
     */
    public static int getLayoutId() {
        return R.layout.base_item_recyclerview_row;
    }
}
