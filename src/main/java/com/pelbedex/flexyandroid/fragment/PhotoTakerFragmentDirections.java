/*
 * Navigation directions out of the photo taker screen. Each factory returns a NavDirections that
 * names one navigation action, to the photo review screen or to the favorite images screen, and
 * passes an empty argument bundle.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class PhotoTakerFragmentDirections {
  public static PhotoTakerToPhotoReview photoTakerToPhotoReview() {
    return new PhotoTakerToPhotoReview();
  }

  public static PhotoTakerToFavoritesImages photoTakerToFavoritesImages() {
    return new PhotoTakerToFavoritesImages();
  }

  public static class PhotoTakerToPhotoReview implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.photoTakerToPhotoReview;
    }

    @Override
    public Bundle getArguments() {
      // Builds a new empty bundle on each call, since these actions take no arguments.
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  public static class PhotoTakerToFavoritesImages implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.photoTakerToFavoritesImages;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }
}
