/*
 * Builds navigation directions for two actions that leave the booking-params screen. Each
 * direction object returns its action id and an empty bundle, so a caller that must pass data
 * builds its own bundle, as BookingParamsFragment.onClick does.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class BookingParamsFragmentDirections {
  @NonNull
  public static GoToBookDate goToBookDate() {
    return new GoToBookDate();
  }

  @NonNull
  public static GoToFinalConfirmationTest goToFinalConfirmationTest() {
    return new GoToFinalConfirmationTest();
  }

  @SuppressWarnings("WeakerAccess")
  public static class GoToBookDate implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.goToBookDate;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // A fresh bundle on each call, with no entries.
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  @SuppressWarnings("WeakerAccess")
  public static class GoToFinalConfirmationTest implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.goToFinalConfirmationTest;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }
}
