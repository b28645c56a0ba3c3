/*
 * Provides the three actions this detail screen can take (to the booking date, to booking
 * parameters and to voucher selection). Each is a NavDirections whose getActionId returns the
 * matching id and whose getArguments returns a new empty bundle. The fragment navigates by the ids
 * baseItemDetailToBookingParams and baseItemDetailToVoucherSelection, and it sends the item to
 * voucher selection in its own bundle.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class BaseItemDetailFragmentDirections {
  public static GoToBookDate goToBookDate() {
    return new GoToBookDate();
  }

  public static BaseItemDetailToBookingParams baseItemDetailToBookingParams() {
    return new BaseItemDetailToBookingParams();
  }

  public static BaseItemDetailToVoucherSelection baseItemDetailToVoucherSelection() {
    return new BaseItemDetailToVoucherSelection();
  }

  public static class GoToBookDate implements NavDirections {
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.goToBookDate;
    }
  }

  public static class BaseItemDetailToBookingParams implements NavDirections {
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.baseItemDetailToBookingParams;
    }
  }

  public static class BaseItemDetailToVoucherSelection implements NavDirections {
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.baseItemDetailToVoucherSelection;
    }
  }
}
