/*
 * Supplies NavDirections objects for the two actions leaving the card payment screen: to the
 * secure-payment page and to the payment confirmation. Each pairs its action id with an argument
 * bundle that is always empty, so the URL and success flag the fragment passes are not carried by
 * these objects.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class CardPaymentFragmentDirections {
  @NonNull
  public static CardPaymentToSecurePayment cardPaymentToSecurePayment() {
    return new CardPaymentToSecurePayment();
  }

  @NonNull
  public static CardPaymentToPaymentConfirmation cardPaymentToPaymentConfirmation() {
    return new CardPaymentToPaymentConfirmation();
  }

  public static class CardPaymentToSecurePayment implements NavDirections {
    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.cardPaymentToSecurePayment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new empty bundle is created on every call.
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }

  public static class CardPaymentToPaymentConfirmation implements NavDirections {
    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.cardPaymentToPaymentConfirmation;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      return __outArguments;
    }
  }
}
