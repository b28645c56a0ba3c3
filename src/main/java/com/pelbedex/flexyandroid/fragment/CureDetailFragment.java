/*
 * Shows a cure's detail screen as a list of services. onViewCreated turns loading on and
 * subscribes to the global variables. Each emission builds a new CureServiceListAdapter from them,
 * attaches it to the list recycler view with onItemList as the click callback, then turns loading
 * off.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.CureServiceListAdapter;
import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.model.CureToService;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class CureDetailFragment extends CustomFragment {
    private static final String LOGTAG = CureDetailFragment.class.getSimpleName();
    /**
     * Both recycler views are filled by the view binding; refresh populates only listRecyclerView.
     */
    RecyclerView bookRecyclerView;
    RecyclerView listRecyclerView;
    View rootView;
    MainActivityViewModel mainActivityViewModel;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Create the view
        rootView = inflater.inflate(R.layout.cure_detail_fragment, container, false);
        // Must run before onViewCreated, because refresh reads listRecyclerView and only the
        // binding sets it.
        ButterKnife.bind(this, rootView);

        // Retrieve the view model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        toggleIsLoading(true);

        // Attach observers to the viewmodel
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            // refresh comes before toggleIsLoading(false) so the list is in place when loading
            // ends; this runs on every emission.
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    private void refresh(GlobalVariables globalVariables) {
        CureServiceListAdapter adapter = new CureServiceListAdapter(this, globalVariables);
        // onItemList is passed as the item click handler for the service list.
        setAdapter(listRecyclerView, adapter, this::onItemList);

    }

    private void onItemList(CureToService cureToService, String action) {
    }

    private void onItemBook(CureItemToService cureItemToService, String action) {
        // Only the CLICK_ACTION action is logged; other action strings do nothing.
        if (action.equals("CLICK_ACTION")) {
            LogMe.i(LOGTAG, "Book a cure : " + cureItemToService);
        }
    }
}
