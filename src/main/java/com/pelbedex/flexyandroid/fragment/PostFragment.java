/*
 * Shows customer posts newest first, with a header giving the post count and the average rating,
 * and routes taps to an image viewer or the photo flow. Two LiveData streams from a
 * MainActivityViewModel feed the posts and the GlobalVariables. Each observer stores its value,
 * sets its done flag and calls refresh, which does nothing until both flags are set. After that,
 * every emission from either stream sorts the list again, builds a fresh PostAdapter and rewrites
 * the header.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.PostAdapter;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.Collections;
import java.util.List;

public class PostFragment extends CustomFragment {

    private final static String LOGTAG = PostFragment.class.getSimpleName();

    @BindView(R.id.profle_hub_customer_post_images_recycler_view) RecyclerView myRecyclerView;

    @BindView(R.id.profile_hub_customer_post_number_post) TextView numberPost;
    @BindView(R.id.profile_hub_customer_post_ratingBar) RatingBar globalRatingBar;
    @BindView(R.id.profile_hub_customer_post_note) TextView globalPostNote;

    /**
     * Set once the first post list arrives. Together with globalVariablesDone it gates refresh,
     * whichever stream answers first.
     */
    private boolean customerPostDone;
    List<CustomerPost> allPostVariables;
    GlobalVariables globalVariables;
    boolean globalVariablesDone;

    View rootView;

    MainActivityViewModel mainActivityViewModel;

    //region == Life Cycle ==

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.post_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the instance is
        // not shared with other fragments of the activity.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The spinner stays up until refresh sees that both streams have delivered.
        toggleIsLoading(true);
        mainActivityViewModel.getAllPostLiveData().observe(this, customerPostVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.allPostVariables = customerPostVariables;
            customerPostDone = true;
            refresh();
        });

        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            globalVariablesDone = true;
            refresh();
        });
    }

    private void refresh() {
        if (customerPostDone && globalVariablesDone) {
            // Loading ends here. The comparator below compares post2's date against post1's, so
            // the later post sorts first: creation times A earlier than B come out as B, A.
            toggleIsLoading(false);

            // Sort list, newest first
            Collections.sort(allPostVariables, (post1, post2) -> StringKit.convertToDate(post2.timeCreated).compareTo(StringKit.convertToDate(post1.timeCreated)));


            // A new adapter is built on every emission that passes the gate, so the list and the
            // click handler always use the latest posts and GlobalVariables.
            PostAdapter adapter = new PostAdapter(this, allPostVariables, globalVariables);
            setAdapter(myRecyclerView, adapter, this::onItemClick);

            displayPostInfo(allPostVariables);
        }
    }

    //endregion

    private void displayPostInfo(@Nullable List<CustomerPost> customerPostVariables) {
        // A null or empty list leaves the header views as the layout defines them, which also
        // avoids dividing by zero.
        if (customerPostVariables != null && customerPostVariables.size() != 0) {
            float sumRatings = 0;
            for (CustomerPost customerPostVariable : customerPostVariables) {
                sumRatings += customerPostVariable.rating;
            }

            // The count and the string resource are joined with no separator, so any spacing must
            // come from the resource.
            numberPost.setText(String.format("%s%s", String.valueOf(customerPostVariables.size()), getString(R.string.customer_reviews)));
            // Example: ratings 4, 5 and 3 sum to 12 with an average of 4.0, shown as "4.00 / 5"
            // and set as 4.0 stars. The decimal mark follows the default locale.
            globalPostNote.setText(String.format("%.02f", sumRatings/customerPostVariables.size()) + " / 5");
            globalRatingBar.setRating(sumRatings/customerPostVariables.size());
        }
    }

    private void onItemClick(@NonNull CustomerPost customerPostVariable, @NonNull String action) {
        LogMe.i(LOGTAG, "customer post" + customerPostVariable);
        LogMe.i(LOGTAG, "Image = " + globalVariables.getImageUrlPreview(customerPostVariable));

        // If no image => do nothing
        if (TextUtils.isEmpty(globalVariables.getImageUrlPreview(customerPostVariable))) {
            LogMe.i(LOGTAG, "No image");
            return;
        }

        // Navigate
        Bundle args = new Bundle();
        // The preview URL from GlobalVariables goes to the image viewer under EXTRA_IMAGE. Posts
        // whose preview URL is empty have already returned above.
        args.putString("EXTRA_IMAGE", globalVariables.getImageUrlPreview(customerPostVariable));
        navigate(R.id.postToImageViewer, args);

    }

    @OnClick(R.id.profile_hub_customer_post_button)
    public void onGoToPhotoTaker() {
        // Signed-in users go to photo review; everyone else is sent to the connection screen.
        navigate(MyApp.getPrefKit().isAuthenticated()? R.id.postToPhotoReview : R.id.postToConnection);
    }
}
