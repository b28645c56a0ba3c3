/*
 * Shows the contact screen: a list of contact entries built from the global variables and, when
 * the site enables it, the average customer rating. onViewCreated subscribes to two view-model
 * streams. Each callback stores its data, sets its done flag and calls refresh, which does nothing
 * until both flags are set. refresh then builds the adapter, caches param and site, and fills the
 * rating block. Taps on list items come back through onItemClick, which dispatches on the entry's
 * contact type, and a tap on the rating area reaches onOpinionClicked through the view binding.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.ContactRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.ContactRecyclerViewAdapter.ContactResource;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;

import java.util.List;

public class ContactFragment extends CustomFragment implements GenericRecyclerViewAdapter.ItemClickListener<ContactResource> {
    private static final String LOGTAG = ContactFragment.class.getSimpleName();
    /**
     * These view fields are filled by the view binding during ButterKnife.bind; myRecyclerView is
     * also looked up again in onViewCreated.
     */
    RecyclerView myRecyclerView;
    TextView opinionGobalNote;
    RatingBar ratingBar;
    ConstraintLayout constraintLayoutPost;

    View rootView;
    /**
     * Set once its stream has delivered; refresh waits until both this and customerPostDone are
     * true.
     */
    boolean globalVariablesDone;
    private boolean customerPostDone;
    GlobalVariables globalVariables;
    MainActivityViewModel mainActivityViewModel;
    Site site;
    Param param;
    ContactRecyclerViewAdapter adapter;
    List<CustomerPost> customerPostVariables;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Create the view
        rootView = inflater.inflate(R.layout.contact_fragment, container, false);
        // Binding must run right after inflation so the bound views and the rating-area click
        // handler exist before onViewCreated and refresh use them.
        ButterKnife.bind(this, rootView);

        // Retrieve the view model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set the recycler view
        toggleIsLoading(true);
        myRecyclerView = rootView.findViewById(R.id.contact_recycler_view);

        // Attach observers to the view model
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            // The lambda parameter shadows the field, hence the explicit this; the field is what
            // refresh reads.
            this.globalVariablesDone = true;
            this.globalVariables = globalVariables;
            refresh();
        });
        mainActivityViewModel.getAllPostLiveData().observe(this, customerPostVariables -> {
            LogMe.i(LOGTAG, "custom post variables are set !");
            this.customerPostVariables = customerPostVariables;
            customerPostDone = true;
            refresh();
        });
        mainActivityViewModel.getAllPostLiveData().observe(this, customerPostVariables -> {
            LogMe.i(LOGTAG, "custom post variables are set !");
            this.customerPostVariables = customerPostVariables;
            customerPostDone = true;
            refresh();
        });
    }

    private void refresh() {
        // Whichever stream arrives first returns here; the second arrival, and every later
        // emission of either stream, rebuilds everything from the latest stored values.
        if (!customerPostDone || !globalVariablesDone) {
            return;
        }
        toggleIsLoading(false);

        // Set it to the recycler view
        adapter = new ContactRecyclerViewAdapter(this, ContactResource.getContactResources(globalVariables), globalVariables);
        setAdapter(myRecyclerView, adapter, this);
        // site must be set here because onItemClick reads it for phone taps; those taps can only
        // come from the adapter built in this same pass.
        param = globalVariables.param;
        site = globalVariables.site;
        displayGlobalOpinionNote();
    }

    private void displayGlobalOpinionNote() {
        // The rating block's visibility follows the site setting whether or not any post exists.
        constraintLayoutPost.setVisibility(globalVariables.websiteInfo.displayCustomerPost() ? View.VISIBLE : View.GONE);
        // With no posts the bar is hidden and the note text is left as it was, which also keeps
        // the division below from dividing by zero.
        if (customerPostVariables == null || customerPostVariables.size() == 0) {
            ratingBar.setVisibility(View.GONE);
            return;
        }
        float opinionTotal = 0;
        for (CustomerPost post : customerPostVariables) {
            opinionTotal += post.rating;
        }
        // Plain mean of all ratings: for ratings 4, 5 and 3 the total is 12 and the mean is 12 / 3
        // = 4.0.
        float opinionGlobal = opinionTotal / customerPostVariables.size();

        // Two decimals in the default locale, so 4.0 shows as 4.00, or 4,00 where the comma is the
        // decimal mark.
        opinionGobalNote.setText(String.format("%.02f", opinionGlobal));
        ratingBar.setRating(opinionGlobal);
        ratingBar.setVisibility(View.VISIBLE);
    }

    @Override public void onItemClick(ContactResource contactResource, String action) {
        // Two steps: the string type is first mapped to a code, then the code picks the action. A
        // type not listed keeps -1 and the tap does nothing, and the action argument is not used.
        int actionType = -1;
        switch (contactResource.contactType) {
            case "CONTACT_PHONE_NUMBER":
                actionType = 0;
                break;
            case "CONTACT_ADDRESS":
                actionType = 1;
                break;
            case "CONTACT_EMAIL":
                actionType = 2;
                break;
            case "CONTACT_INTERNET":
                actionType = 3;
                break;
            case "CONTACT_FACEBOOK":
                actionType = 4;
                break;

        }
        switch (actionType) {
            case 0:
                // Dials the site's number with spaces removed, not the entry's own value.
                Util.phone(getContext(), site.getPhoneNumberWithoutSpace());
                break;
            case 1:
                // Addresses open the map screen rather than using contactResource.value.
                navigate(R.id.contactToMap);
                break;
            case 2:
                Util.sendMail(this, contactResource.value);
                break;
            case 3:
                Util.openBrowser(getContext(), contactResource.value);
                break;
            case 4:
                // The entry's value is treated as a page name and appended after the Facebook base
                // address.
                Util.openBrowser(getContext(), "https://www.facebook.com/" + contactResource.value);
                break;
        }
    }

    /**
     * Called by the view binding when the rating area is clicked; opens the customer posts screen.
     */
    public void onOpinionClicked() {
        navigate(R.id.contactToPost);
    }
}
