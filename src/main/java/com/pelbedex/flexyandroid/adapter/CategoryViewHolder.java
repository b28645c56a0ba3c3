/*
 * Draws one Category row with its label. When imageVisibility is VISIBLE, it also shows a preview
 * image that ImageKit loads from the URL GlobalVariables builds for the category.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class CategoryViewHolder extends GenericRecyclerViewHolder<Category, CategoryViewHolder> {

    @BindView(R.id.category_image_view) ImageView myImageView;
    @BindView(R.id.category_description) TextView myTextView;

    public int imageVisibility;

    /**
     * Defaults to showing the image.
     */
    CategoryViewHolder(@NonNull View itemView, GenericRecyclerViewAdapter adapter) {
        this(itemView, adapter, View.VISIBLE);
    }

    CategoryViewHolder(@NonNull View itemView, GenericRecyclerViewAdapter adapter, int imageVisibility) {
        super(itemView, adapter);
        this.imageVisibility = imageVisibility;
    }

    @Override
    public void bind(GlobalVariables globalVariables, Category data) {

        myTextView.setText(data.label);
        // Visibility is set on every bind, so a recycled row never keeps an earlier setting.
        myImageView.setVisibility(imageVisibility);


        // Skips the image request when the image is hidden, so such rows load nothing.
        if (imageVisibility == View.VISIBLE) {
            ImageKit.showImage(globalVariables.getImageUrlPreview(data), adapter.getCurrentActivity(),
                    myImageView);
        }

    }

    public static int getLayoutId() {
        return R.layout.category_recyclerview_row;
    }
}
