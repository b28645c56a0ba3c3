/*
 * Shows the base_model_fragment layout and ties its loading state to the arrival of the global
 * variables. onCreateView inflates and binds the layout and gets a MainActivityViewModel scoped to
 * this fragment. onViewCreated switches loading on and observes the global-variables live data;
 * the callback logs, calls refresh and switches loading off. refresh has an empty body, so the
 * delivered data does not change what is on screen.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class BaseModelFragment extends CustomFragment {

    private static final String LOGTAG = BaseModelFragment.class.getSimpleName() ;

    // Others
    View rootView ;
    MainActivityViewModel mainActivityViewModel ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        View rootView = inflater.inflate(R.layout.base_model_fragment, container, false);
        this.rootView = rootView ;
        ButterKnife.bind(this, rootView) ;

        // View model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        // return
        return rootView ;
    }

    /**
     * Loading is switched on before observing, so the indicator stays up until the first delivery
     * arrives and the callback switches it off.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set loading to true
        toggleIsLoading(true);
        // Get api
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG,"Global variables is set !");
            // Refresh
            refresh(globalVariables);
            // Update
            toggleIsLoading(false);
        });
    }

    ////////////////
    // Refresh
    ///////////////

    private void refresh(GlobalVariables globalVariables) {

    }
}
