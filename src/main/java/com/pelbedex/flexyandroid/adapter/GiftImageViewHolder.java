/*
 * Row holder that loads one image URL into the bound ImageView through ImageKit, using the
 * adapter's current activity.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class GiftImageViewHolder extends GenericRecyclerViewHolder<ImageInterface, GiftImageViewHolder> {

    ImageView myImageView;

    GiftImageViewHolder(View view, GenericRecyclerViewAdapter genericRecyclerViewAdapter) {
        super(view, genericRecyclerViewAdapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, ImageInterface imageInterface) {

        // The activity comes from the adapter, so it is null when the adapter was built without a
        // fragment or activity; 20 and true are passed to ImageKit unchanged.
        ImageKit.showImage(imageInterface.getUrl(), adapter.getCurrentActivity(), myImageView, 20, true);
    }

    public static int getLayoutId(){

        return R.layout.gift_card_item;
    }
}
