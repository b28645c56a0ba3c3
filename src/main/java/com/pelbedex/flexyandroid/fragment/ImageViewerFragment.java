/*
 * Full-screen image viewer. It reads the image address from the `EXTRA_IMAGE` argument when the
 * view is created, then, each time the view model delivers global variables, loads that image
 * through ImageKit into the bound ImageView.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;

public class ImageViewerFragment extends CustomFragment {

  private static final String LOGTAG = ImageViewerFragment.class.getSimpleName();

  View rootView;
  MainActivityViewModel mainActivityViewModel;
  @BindView(R.id.image_viewer)
    ImageView myImageFullScreen;

  /**
   * Null when the fragment has no arguments or the `EXTRA_IMAGE` key is absent; it is then passed
   * as is to ImageKit.
   */
  private String imageUrl;

  //////////////////// ANDROID METHODS ////////////////////
  public ImageViewerFragment() {  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstaceState) {
    super.onCreateView(inflater, container, savedInstaceState);


    rootView=inflater.inflate(R.layout.image_viewer_fragment, container,false);
    ButterKnife.bind(this,rootView);

    mainActivityViewModel= ViewModelProviders.of(this).get(MainActivityViewModel.class);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    toggleIsLoading(true);
    // Must run before observing, so `refresh` already has `imageUrl` when the callback fires.
    setExtrasVariables();


      mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, (globalVariables) -> {
      LogMe.i(LOGTAG,"Global variables is set !");

      // `refresh` is called from the observer, so the image is only loaded once global variables
      // are available.
      refresh(globalVariables);

      toggleIsLoading(false);
    });
  }

  private void setExtrasVariables() {
    Bundle args = getArguments();
    if (args!=null) {
      this.imageUrl = args.getString("EXTRA_IMAGE");
    }
  }

  private void refresh(GlobalVariables globalVariables) {
      // The global variables are not read here; only the stored URL and the bound view are used.
      ImageKit.showImage(this.imageUrl, this, myImageFullScreen, 0);
  }
}
