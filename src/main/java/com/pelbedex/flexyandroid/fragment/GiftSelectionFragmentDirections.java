/*
 * Navigation direction for the `giftSelectionToVoucherSelection` action. It passes no arguments:
 * every call to `getArguments` returns a new, empty Bundle.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class GiftSelectionFragmentDirections {
  public static GiftSelectionToVoucherSelection giftSelectionToVoucherSelection() {
    return new GiftSelectionToVoucherSelection();
  }

  public static class GiftSelectionToVoucherSelection implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.giftSelectionToVoucherSelection;
    }

    @SuppressWarnings("CheckResult")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }
}
