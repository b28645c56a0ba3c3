/*
 * Gift selection screen with the same flow as the recap screen: inflate and bind the layout, get a
 * fragment-scoped view model, and show loading until global variables arrive. The callback only
 * logs and clears the loading state.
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

public class GiftSelectionFragment extends CustomFragment {

  private static final String LOGTAG = GiftSelectionFragment.class.getSimpleName();

  View rootView;
  MainActivityViewModel mainActivityViewModel;

  //////////////////// ANDROID METHODS ////////////////////
  public GiftSelectionFragment() {  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstaceState) {
    super.onCreateView(inflater, container, savedInstaceState);


    rootView=inflater.inflate(R.layout.gift_selection_fragment, container,false);
    ButterKnife.bind(this,rootView);

    // Scoped to this fragment through `ViewModelProviders.of(this)`, not to the hosting activity.
    mainActivityViewModel= ViewModelProviders.of(this).get(MainActivityViewModel.class);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Turned on first, so the screen shows loading from view creation until the observer's
    // callback.
    toggleIsLoading(true);



    mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, (globalVariables) -> {
      LogMe.i(LOGTAG,"Global variables is set !");

      toggleIsLoading(false);
    });
  }

  private void refresh(GlobalVariables globalVariables) {

  }
}
