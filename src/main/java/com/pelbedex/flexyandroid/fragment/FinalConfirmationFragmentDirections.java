/*
 * Describes each navigation action that leaves the final confirmation screen as a NavDirections
 * value. A static factory method creates each direction object. Each object reports its action id
 * and an empty argument Bundle.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

/**
 * FinalConfirmationFragment calls navigate with the raw action ids and its own extras Bundle, not
 * with these objects.
 */
public class FinalConfirmationFragmentDirections {
  public static FinalConfirmationToPaymentConfirmation finalConfirmationToPaymentConfirmation() {
    return new FinalConfirmationToPaymentConfirmation();
  }

  public static FinalConfirmationToConnection finalConfirmationToConnection() {
    return new FinalConfirmationToConnection();
  }

  public static FinalConfirmationToDeliveryChoice finalConfirmationToDeliveryChoice() {
    return new FinalConfirmationToDeliveryChoice();
  }

  public static FinalConfirmationToFinalConfirmation finalConfirmationToFinalConfirmation() {
    return new FinalConfirmationToFinalConfirmation();
  }

  public static FinalConfirmationToAddressChoice finalConfirmationToAddressChoice() {
    return new FinalConfirmationToAddressChoice();
  }

  public static FinalConfirmationToCardPayment finalConfirmationToCardPayment() {
    return new FinalConfirmationToCardPayment();
  }

  /**
   * Every nested class follows the same pattern: the action id is fixed, and getArguments returns
   * a new empty Bundle on each call.
   */
  public static class FinalConfirmationToPaymentConfirmation implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.finalConfirmationToPaymentConfirmation;
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      // There are no declared arguments for this action, so the Bundle is always empty.
      return result;
    }
  }

  public static class FinalConfirmationToConnection implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.finalConfirmationToConnection;
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      return result;
    }
  }

  public static class FinalConfirmationToDeliveryChoice implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.finalConfirmationToDeliveryChoice;
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      return result;
    }
  }

  /**
   * This self-loop action reopens the confirmation screen. The is_in_payment_process extra the
   * fragment needs is supplied by the caller, not by this class.
   */
  public static class FinalConfirmationToFinalConfirmation implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.finalConfirmationToFinalConfirmation;
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      // No is_in_payment_process flag is put here, so a navigation using only this object would
      // open the screen outside the payment process.
      return result;
    }
  }

  public static class FinalConfirmationToAddressChoice implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.finalConfirmationToAddressChoice;
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      return result;
    }
  }

  public static class FinalConfirmationToCardPayment implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.finalConfirmationToCardPayment;
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      return result;
    }
  }
}
