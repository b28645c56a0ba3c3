/*
 * Provides the NavDirections for the action to payment confirmation: getActionId returns that
 * action's id, and getArguments returns a new empty Bundle on each call.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class BookDateFragmentDirections {
  public static BookDateToPaymentConfirmation bookDateToPaymentConfirmation() {
    return new BookDateToPaymentConfirmation();
  }

  public static class BookDateToPaymentConfirmation implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.bookDateToPaymentConfirmation;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }
  }
}
