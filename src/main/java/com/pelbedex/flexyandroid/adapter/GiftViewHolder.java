/*
 * Row holder for a GiftItem that shows its preview image, a fixed label string and its price; both
 * the image URL and the price are derived from the item with the shared globals.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class GiftViewHolder extends GenericRecyclerViewHolder<GiftItem, GiftViewHolder> {

    private static final String LOGTAG = GiftViewHolder.class.getSimpleName();

    ImageView myImageView;

    TextView labelTextView;

    TextView priceTextView;


    GiftViewHolder(View view, GenericRecyclerViewAdapter genericRecyclerViewAdapter) {
        super(view, genericRecyclerViewAdapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, GiftItem giftItem) {

        ImageKit.showImage(giftItem.getImageUrlPreview(globalVariables), adapter.getCurrentActivity(), myImageView, 80, true);
        // The label comes from a string resource, so every gift row shows the same text whatever
        // the item.
        labelTextView.setText(itemView.getResources().getString(R.string.gift_view_holder_loyalty_card));

        priceTextView.setText(giftItem.getStrPrice(globalVariables));
    }

    public static int getLayoutId(){

        return R.layout.gift_item;
    }
}
