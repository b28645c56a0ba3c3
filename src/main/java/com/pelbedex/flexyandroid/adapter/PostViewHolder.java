/*
 * Shows one customer post as a row: title, author's first name, text, star rating, creation date
 * and an image. When the post is not shown publicly, the row is dimmed and carries a label.
 * PostViewHolder_ViewBinding fills the view fields. Taps on the image go to the adapter's generic
 * action-button callback. bind sets every view again for each post, so a reused row keeps nothing
 * from the previous post.
 */
package com.pelbedex.flexyandroid.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.StringKit;

public class PostViewHolder extends GenericRecyclerViewHolder<CustomerPost, PostViewHolder> {

    public static int getLayoutId() {
        return R.layout.post_recyclerview_row;
    }

    @BindView(R.id.post_row_image_view)
            ImageView myImageView;
    @BindView(R.id.post_row_description)
            TextView descriptionTextView;
    @BindView(R.id.post_rating_bar)
            RatingBar ratingBar;
    @BindView(R.id.post_row_name)
            TextView customerName;
    @BindView(R.id.post_row_title)
            TextView customerPostTitle;
    @BindView(R.id.post_row_date)
            TextView customerPostDate;
    @BindView(R.id.constraintLayout)
            ConstraintLayout constraintLayout;
    @BindView(R.id.post_row_no_publish)
            Button notPusblishedPost;

    PostViewHolder(View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

   @Override
    public void bind(GlobalVariables globalVariables, CustomerPost data) {
        // A null title hides the title view with GONE, so the rest of the row closes the gap.
        customerPostTitle.setVisibility(  data.title != null ? View.VISIBLE : View.GONE);
        customerPostTitle.setText(data.title);
        customerName.setText(data.customerFirstName);
        descriptionTextView.setText(data.text);
        customerPostTitle.setVisibility(  data.title != null ? View.VISIBLE : View.GONE);
        if ( data.title != null )
            customerPostTitle.setText(data.title);
        customerName.setText(data.customerFirstName);
        // rating is handed straight to the RatingBar, which draws it as filled stars.
        ratingBar.setRating(data.rating);

        // The label shows when the professional has not approved the post or the website does not
        // display customer posts. Example: approved but display off gives private_review; not
        // approved with display on gives validation_in_progress; not approved with display off
        // gives private_review.
        if ((!data.proAuthPublish ) || ! globalVariables.websiteInfo.displayCustomerPost() ){
            notPusblishedPost.setVisibility(View.VISIBLE);
            // Alpha 0.6 dims the whole row; the else branch sets it back to 1 because the row is
            // reused.
            constraintLayout.setAlpha(.6f);
            notPusblishedPost.setText( globalVariables.websiteInfo.displayCustomerPost() ? itemView.getResources().getString(R.string.validation_in_progress) : itemView.getResources().getString(R.string.private_review));
        }else{
            notPusblishedPost.setVisibility(View.GONE);
            constraintLayout.setAlpha(1f);
        }

        // The creation time is parsed, then formatted with the two-argument form of
        // convertToDateCompleteUx.
        customerPostDate.setText(StringKit.convertToDateCompleteUx(StringKit.convertToDate(data.timeCreated),true));

        // A direct companyImageUrl wins; otherwise the preview URL is looked up among the company
        // images by companyImageId.
        String imageUrlPreview = 	data.companyImageUrl != null ? data.companyImageUrl  : ImageKit.getCompanyImageUrlPreview(globalVariables.companyImages,data.companyImageId);
        ImageKit.showImage(imageUrlPreview,adapter.getCurrentActivity(),myImageView);
        myImageView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.post_row_image_view)
    public void onClickImageFullScreen() {
        onClickActionButton();
    }
}
