/*
 * Lists posts inside a tab of the profile hub and opens an image viewer or photo review from that
 * list. It waits for two streams from its fragment-scoped MainActivityViewModel: the customer post
 * list and GlobalVariables. Each observer sets a done flag before calling refresh, and refresh
 * builds a PostAdapter only once both flags are set. Unlike PostFragment, it neither sorts the
 * list nor shows a count or rating summary.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.List;

public class ProfileHubCustomerPostFragment extends CustomFragment {

    private final static String LOGTAG = ProfileHubCustomerPostFragment.class.getSimpleName();

    @BindView(R.id.profile_hub_customer_post_images_recycler_view) RecyclerView myRecyclerView;

    /**
     * True once the post stream has delivered. refresh needs this flag and globalVariablesDone
     * together.
     */
    private boolean customerPostDone;
    List<CustomerPost> customerPostVariables;
    GlobalVariables globalVariables;
    boolean globalVariablesDone;

    View rootView;

    MainActivityViewModel mainActivityViewModel;

    //region == Life Cycle ==

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.profile_hub_customer_post_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Loading stays on until both observers have fired at least once.
        toggleIsLoading(true);
        mainActivityViewModel.getCustomerPostLiveData().observe(this, customerPostVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.customerPostVariables = customerPostVariables;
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
            toggleIsLoading(false);

            // Posts appear in the order the stream delivers them. Each emission that passes the
            // gate replaces the adapter.
            PostAdapter adapter = new PostAdapter(this, customerPostVariables, globalVariables);
            setAdapter(myRecyclerView, adapter, this::onItemClick);

        }
    }

    //endregion

    private void onItemClick(@NonNull CustomerPost customerPostVariable, @NonNull String action) {
        LogMe.i(LOGTAG, "customer post" + customerPostVariable);

        // If no image => do nothing
        if (TextUtils.isEmpty(globalVariables.getImageUrlPreview(customerPostVariable))) {
            LogMe.i(LOGTAG, "No image");
            return;
        }

        // Navigate
        Bundle args = new Bundle();
        // The emptiness check uses the preview URL from GlobalVariables, while the value passed to
        // the viewer under EXTRA_IMAGE is the post's companyImageUrl.
        args.putString("EXTRA_IMAGE", customerPostVariable.companyImageUrl);
        navigate(R.id.profileHubToImageViewer, args);

    }

    @OnClick(R.id.profile_hub_customer_post_button)
    public void onGoToPhotoTaker() {
        navigate(R.id.profileHubToPhotoReview);
    }
}
