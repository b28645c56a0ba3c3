/*
 * Builds the navigation action from the modify-future-booking screen to booking parameters. Its
 * argument bundle is always empty, so the fragment navigates by action id with its own bundle
 * carrying the booking.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ModifyFutureBookingFragmentDirections {
  @NonNull
  public static ModifyFutureBookingToBookingParams modifyFutureBookingToBookingParams() {
    return new ModifyFutureBookingToBookingParams();
  }

  public static class ModifyFutureBookingToBookingParams implements NavDirections {
    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh, empty Bundle is returned on each call.
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.modifyFutureBookingToBookingParams;
    }
  }
}
