/*
 * Renders one priceable item as a row: a label, an optional detail line, a preview image and the
 * final price. When the item is discounted, the row also shows the struck-through original price
 * and the discount. The two visibility values from PriceableObjectAdapter decide whether the
 * delete button and the price views appear. bind sets each view's visibility for every item
 * because rows are reused. Delete taps go to the adapter's generic action-button callback.
 */
package com.pelbedex.flexyandroid.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.PriceableObject;
import com.pelbedex.flexyandroid.model.SaleShipping;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;

public class PriceableObjectViewHolder<VH extends GenericRecyclerViewHolder> extends GenericRecyclerViewHolder<PriceableObject,VH> {

    @BindView(R.id.base_item_service_duration)
    TextView serviceDurationTextView;
    @BindView(R.id.base_item_final_price)
    TextView finalPriceTextView;
    @BindView(R.id.base_item_original_price)
    TextView originalPriceTextView;
    @BindView(R.id.base_item_discount)
    TextView discountTextView;
    @BindView(R.id.base_item_description)
    TextView myTextView;
    @BindView(R.id.base_item_image_view)
    ImageView myImageView;
    @BindView(R.id.base_item_service_delete)
    ImageButton canDeleteButton;

    /**
     * Visibility constants from the adapter. priceVisibility always applies to the final price,
     * and to the original price and discount only when there is a discount.
     */
    int deleteVisibility;
    int priceVisibility;
    // The layout's label padding, put back when a recycled row shows a detail again
    private final Rect labelPadding;

    public static int getLayoutId() {
        return R.layout.base_item_recyclerview_row;
    }

    PriceableObjectViewHolder(View itemView, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter,
                              int deleteVisibility, int priceVisibility) {
        super(itemView, adapter);
        this.deleteVisibility = deleteVisibility;
        this.priceVisibility = priceVisibility;
        // myTextView is already bound by the super constructor, so its padding can be captured
        // here, before any bind can zero it.
        labelPadding = new Rect(myTextView.getPaddingLeft(), myTextView.getPaddingTop(), myTextView.getPaddingRight(), myTextView.getPaddingBottom());
    }

    @Override
    public void bind(GlobalVariables globalVariables, PriceableObject data) {
        // A local copy keeps the shipping override from changing the field that later binds of
        // this reused holder still read.
        int localDeleteVisibility = deleteVisibility;
        // Shipping lines cannot be deleted, but keep their space in the row
        if (data instanceof SaleShipping && deleteVisibility == View.VISIBLE) {
            localDeleteVisibility = View.INVISIBLE;
        }
        canDeleteButton.setVisibility(localDeleteVisibility);
        myTextView.setText(data.getLabel());
        String strDetail = data.getStrDetail(globalVariables);
        serviceDurationTextView.setText(strDetail);
        // An empty detail hides its view and removes the label's padding, so the label sits alone
        // in the row; a detail gets the layout's padding back.
        serviceDurationTextView.setVisibility(TextUtils.isEmpty(strDetail) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(strDetail)) {
            myTextView.setPadding(0,0,0,0);
        } else {
            myTextView.setPadding(labelPadding.left, labelPadding.top, labelPadding.right, labelPadding.bottom);
        }
        ImageKit.showImage(data.getImageUrlPreview(globalVariables),adapter.getCurrentActivity(),myImageView);
        // hasDiscount decides both whether the original price and discount views show and whether
        // their texts are set.
        boolean hasDiscount = StringKit.hasDiscount(data);
        // Example: with priceVisibility VISIBLE and no discount, only the final price shows; with
        // GONE, no price view shows whatever the discount.
        originalPriceTextView.setVisibility(hasDiscount ? priceVisibility : View.GONE);
        discountTextView.setVisibility(hasDiscount ? priceVisibility : View.GONE);
        finalPriceTextView.setVisibility(priceVisibility);
        finalPriceTextView.setText(StringKit.getStrPrice(data.getFinalPrice(),globalVariables));
        if (hasDiscount) {
            originalPriceTextView.setText(StringKit.getStrPrice(data.getOriginalPrice(),globalVariables));
            // The strike-through flag is OR'd onto the existing paint flags so the other flags
            // stay set.
            originalPriceTextView.setPaintFlags(originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            LogMe.i("TMP","Discount = "+data.getDiscount());
            discountTextView.setText(StringKit.getStrDiscount(data.getDiscount()));
        }
    }

    @OnClick(R.id.base_item_service_delete)
    public void onDeleteClick() {
        onClickActionButton();
    }

}
