/*
 * Gift recap screen: inflates its layout, binds views, and shows the loading state until the
 * shared view model reports global variables. The observer only logs and turns loading off again.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class GiftRecapFragment extends CustomFragment {

  private static final String LOGTAG = GiftRecapFragment.class.getSimpleName();

  View rootView;
  MainActivityViewModel mainActivityViewModel;

  //////////////////// ANDROID METHODS ////////////////////

  public GiftRecapFragment() {  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstaceState) {
    super.onCreateView(inflater, container, savedInstaceState);

    rootView = inflater.inflate(R.layout.gift_recap_fragment, container, false);
    ButterKnife.bind(this,rootView);

    // `ViewModelProviders.of(this)` scopes the view model to this fragment, so it is kept across
    // configuration changes of this fragment only.
    mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Loading is switched on before observing, so it stays visible until the first
    // global-variables callback clears it.
    toggleIsLoading(true);
    mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, (globalVariables) -> {
        LogMe.i(LOGTAG,"Global variables is set !");

        toggleIsLoading(false);
    });
  }

  private void refresh(GlobalVariables globalVariables) {

  }
}
