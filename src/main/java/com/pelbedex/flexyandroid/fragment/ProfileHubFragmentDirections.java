/*
 * Builds navigation actions for the profile hub. Seven nested classes each report one action id
 * and an empty argument Bundle, and one static method per class creates it. ProfileHubFragment and
 * its post tab navigate by raw action id with their own Bundles instead of using these objects.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ProfileHubFragmentDirections {
  public static ProfileHubToAccount profileHubToAccount() {
    return new ProfileHubToAccount();
  }

  public static ProfileHubToConnection profileHubToConnection() {
    return new ProfileHubToConnection();
  }

  public static ProfileHubToFavoritesImages profileHubToFavoritesImages() {
    return new ProfileHubToFavoritesImages();
  }

  public static ProfileHubToPhotoReview profileHubToPhotoReview() {
    return new ProfileHubToPhotoReview();
  }

  public static ProfileHubToImageViewer profileHubToImageViewer() {
    return new ProfileHubToImageViewer();
  }

  public static ProfileHubToModifyFutureBooking profileHubToModifyFutureBooking() {
    return new ProfileHubToModifyFutureBooking();
  }

  public static ProfileHubToBookingParams profileHubToBookingParams() {
    return new ProfileHubToBookingParams();
  }

  /**
   * Same action id that the account arrow in ProfileHubFragment navigates with.
   */
  @SuppressWarnings("unused")
  public static class ProfileHubToAccount implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.profileHubToAccount;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  /**
   * The hub's redirects use R.id.connection directly, not this action's id.
   */
  @SuppressWarnings("unused")
  public static class ProfileHubToConnection implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.profileHubToConnection;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  @SuppressWarnings("unused")
  public static class ProfileHubToFavoritesImages implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.profileHubToFavoritesImages;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  /**
   * Same action id that ProfileHubCustomerPostFragment uses for its photo review button.
   */
  @SuppressWarnings("unused")
  public static class ProfileHubToPhotoReview implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.profileHubToPhotoReview;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  /**
   * ProfileHubCustomerPostFragment navigates with this action's id and attaches EXTRA_IMAGE in its
   * own Bundle, because getArguments here always returns an empty one.
   */
  @SuppressWarnings("unused")
  public static class ProfileHubToImageViewer implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.profileHubToImageViewer;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  @SuppressWarnings("unused")
  public static class ProfileHubToModifyFutureBooking implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.profileHubToModifyFutureBooking;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  @SuppressWarnings("unused")
  public static class ProfileHubToBookingParams implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.profileHubToBookingParams;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }
}
