/*
 * Navigation actions from the delivery choice screen: one to card payment and one to address
 * choice, matching the IDs that DeliveryChoiceFragment.onConfirm navigates with. Each getArguments
 * returns a new empty Bundle, so neither action passes data to its destination.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class DeliveryChoiceFragmentDirections {
    public static DeliveryChoiceToCardPayment deliveryChoiceToCardPayment() {
        return new DeliveryChoiceToCardPayment();
    }

    public static DeliveryChoiceToAddressChoice deliveryChoiceToAddressChoice() {
        return new DeliveryChoiceToAddressChoice();
    }

    /**
     * Its action ID is the one onConfirm uses for on-site collection.
     */
    public static class DeliveryChoiceToCardPayment implements NavDirections {
        @Override public int getActionId() {
            return R.id.deliveryChoiceToCardPayment;
        }

        @Override public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            return __outArguments;
        }
    }

    /**
     * Its action ID is the one onConfirm uses for home delivery.
     */
    public static class DeliveryChoiceToAddressChoice implements NavDirections {
        @Override public int getActionId() {
            return R.id.deliveryChoiceToAddressChoice;
        }

        @Override public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            return __outArguments;
        }
    }
}
