/*
 * Describes the single navigation action from the secure-payment screen to payment confirmation,
 * as a NavDirections with its action id and an empty argument bundle.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class SecurePaymentFragmentDirections {
  @NonNull
  public static SecurePaymentToPaymentConfirmation securePaymentToPaymentConfirmation() {
    return new SecurePaymentToPaymentConfirmation();
  }

  public static class SecurePaymentToPaymentConfirmation implements NavDirections {
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new, empty bundle on each call, so this action carries no arguments.
      Bundle __outBundle = new Bundle();
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.securePaymentToPaymentConfirmation;
    }
  }
}
