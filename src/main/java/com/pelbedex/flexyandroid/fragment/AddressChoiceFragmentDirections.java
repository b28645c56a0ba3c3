/*
 * Provides the action from the address form to card payment as a NavDirections whose action id is
 * addressChoiceToCardPayment and whose argument bundle is always new and empty.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class AddressChoiceFragmentDirections {
  public static AddressChoiceToCardPayment addressChoiceToCardPayment() {
    return new AddressChoiceToCardPayment();
  }

  public static class AddressChoiceToCardPayment implements NavDirections {
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.addressChoiceToCardPayment;
    }
  }
}
