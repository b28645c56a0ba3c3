/*
 * Shows a loading state until the view model delivers global variables, then hands them to refresh
 * and turns loading off. The layout binds a single RecyclerView. refresh and onItemClick have no
 * body, so the list never receives content from this class.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

@Deprecated
public class FavoritesImagesFragment extends CustomFragment {

  private static final String LOGTAG = FavoritesImagesFragment.class.getSimpleName();

  @BindView(R.id.favorites_images_recycler_view)
  RecyclerView myRecyclerView;

  View rootView;
  MainActivityViewModel mainActivityViewModel;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.favorites_images_fragment, container, false);
    ButterKnife.bind(FavoritesImagesFragment.this, rootView);
    // The view model is obtained for this fragment, so each instance gets its own
    // MainActivityViewModel.
    mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    toggleIsLoading(true);

    // Loading is turned off only after refresh returns for each delivery.
    mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, variables -> {
      LogMe.i(LOGTAG, "Global variables is set !");
      refresh(variables);
      toggleIsLoading(false);
    });

  }

  private void refresh(GlobalVariables variables) {

  }

  // when a post is selected
  private void onItemClick(CustomerPost post, String action) {
  }

}
