/*
 * Lists the navigation actions from the login screen to registration, password retrieval and the
 * profile hub. Each class reports its fixed action id and an empty argument bundle, and the static
 * factories only create instances. The login fragment navigates by raw ids; for password retrieval
 * it uses the same id that ConnectionToRetrievePassword reports.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ConnectionFragmentDirections {
  @NonNull
  public static ConnectionToRegistration connectionToRegistration() {
    return new ConnectionToRegistration();
  }

  @NonNull
  public static ConnectionToRetrievePassword connectionToRetrievePassword() {
    return new ConnectionToRetrievePassword();
  }

  @NonNull
  public static ConnectionToProfileHub connectionToProfileHub() {
    return new ConnectionToProfileHub();
  }

  public static class ConnectionToRegistration implements NavDirections {
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Empty because the action declares no arguments; callers add any they need.
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.connectionToRegistration;
    }
  }

  public static class ConnectionToRetrievePassword implements NavDirections {
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.connectionToRetrievePassword;
    }
  }

  public static class ConnectionToProfileHub implements NavDirections {
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.connectionToProfileHub;
    }
  }
}
