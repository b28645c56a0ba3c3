/*
 * Builds navigation actions for the post screen. Each of the three nested classes reports one
 * action id and an empty argument Bundle, and each static method just creates one of them.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class PostFragmentDirections {
  public static PostToPhotoReview postToPhotoReview() {
    return new PostToPhotoReview();
  }

  public static PostToImageViewer postToImageViewer() {
    return new PostToImageViewer();
  }

  public static PostToConnection postToConnection() {
    return new PostToConnection();
  }

  @SuppressWarnings("unused")
  public static class PostToPhotoReview implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.postToPhotoReview;
    }

    @Override
    public Bundle getArguments() {
      // No arguments are declared for these actions, so this Bundle is always empty. PostFragment
      // builds its own Bundle for the image URL and navigates by action id.
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  @SuppressWarnings("unused")
  public static class PostToImageViewer implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.postToImageViewer;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  @SuppressWarnings("unused")
  public static class PostToConnection implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.postToConnection;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }
}
