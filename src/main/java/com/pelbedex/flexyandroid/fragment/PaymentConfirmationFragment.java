/*
 * Shows the outcome of a payment, or of a future-booking modification, based on two boolean
 * arguments, and clears the basket state to match. onViewCreated reads the arguments first,
 * because processResult() depends on both flags to choose what to clear or log and which animation
 * and texts to show. The global variables observer then ends the loading state. The confirmation
 * button switches to the account tab.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class PaymentConfirmationFragment extends CustomFragment {

    private static final String LOGTAG = PaymentConfirmationFragment.class.getSimpleName();

    @BindView(R.id.payment_confirmation_image_view_2)
    LottieAnimationView imageView;

    @BindView(R.id.payment_confirmation_text_view_2)
    TextView messageTextView;

    @BindView(R.id.payment_confirmation_text_view_1)
    TextView titleTextView;

    View rootView;
    /**
     * Both flags default to false, so missing arguments produce the failure texts.
     */
    boolean isSuccessFromExtras;
    boolean isModifyFutureBookingFromExtras;

    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.payment_confirmation_fragment, container, false);
        ButterKnife.bind(this, rootView);

        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        toggleIsLoading(true);

        // Must run before processResult(), which reads the two flags it sets.
        setExtraVariables();
        processResult();

        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {

            LogMe.i(LOGTAG, "Global variables is set !");

            refresh(globalVariables);

            toggleIsLoading(false);
        });
    }

    private void processResult() {

        // A booking modification only resets buffered services and logs no purchase. Otherwise the
        // purchase is logged with its result, and payable objects are removed only on success.
        // Example: is_success false with no modification logs a failed purchase, keeps the basket
        // and shows the failure texts.
        if (isModifyFutureBookingFromExtras) {

            MyApp.getPrefKit().getSaleCalculation().reinitBufferedServices();

        } else {

            logEventsFireBase.logPurchase(isSuccessFromExtras);

            if (isSuccessFromExtras) {

                MyApp.getPrefKit().getSaleCalculation().removeAllPayableObjects();
            }
        }

        // The animation and texts depend only on the success flag, whichever path was taken above.
        imageView.setVisibility(isSuccessFromExtras ? View.VISIBLE : View.GONE);
        titleTextView.setText(isSuccessFromExtras ? R.string.payment_confirmation_thank_you : R.string.payment_confirmation_payment_title_ko);
        messageTextView.setText(isSuccessFromExtras ? R.string.payment_confirmation_payment_ok : R.string.payment_confirmation_payment_ko);
    }

    public void setExtraVariables() {

        Bundle arguments = getArguments();

        if (arguments != null) {
            // getBoolean returns false for an absent key.
            isSuccessFromExtras = arguments.getBoolean("is_success");
            isModifyFutureBookingFromExtras = arguments.getBoolean("is_modify_future_booking");
        }
    }

    private void refresh(GlobalVariables globalVariables) {


    }

    @OnClick(R.id.payment_confirmation_button)
    public void goToAccount() {

        selectTabAccount(true, true);
    }
}
