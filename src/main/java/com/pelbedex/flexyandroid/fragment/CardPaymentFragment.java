/*
 * Shows a card-entry form and mirrors the typed number, expiry and CVV onto a card drawing that
 * flips between front and back, then pays for the customer's current sale. Once the global
 * variables arrive from the view model, refresh fills in the amount and the name and decides which
 * of the free texts and the payment form are shown. On confirm, the input is checked and a card
 * registration is fetched for the customer. The card is then registered through the MangoPay SDK,
 * and sendSale posts either a booking or a plain transaction. goTo3DSecure then routes to the
 * secure-payment screen or the confirmation screen. The loader switched on in onConfirm stays on
 * across these asynchronous steps. It is released by the failure callbacks shown here, or just
 * before navigating.
 */
package com.pelbedex.flexyandroid.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.DatePickerDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.CardRegistrationResponse;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleCollection;
import com.pelbedex.flexyandroid.ui.MonthYearPicker;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.ConstsFake;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;
import com.google.android.gms.security.ProviderInstaller;
import com.mangopay.android.sdk.Callback;
import com.mangopay.android.sdk.MangoPay;
import com.mangopay.android.sdk.model.CardRegistration;
import com.mangopay.android.sdk.model.MangoCard;
import com.mangopay.android.sdk.model.MangoSettings;
import com.mangopay.android.sdk.model.exception.MangoException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class CardPaymentFragment extends CustomFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Tag passed to every LogMe call in this class.
     */
    private final static String LOGTAG = CardPaymentFragment.class.getSimpleName();
    /**
     * Passed to every toggleIsLoading call in this class, so the loader always applies the same
     * FORBID_ALL setting while it is shown.
     */
    private final static MainActivity.UserInteraction CARD_PAYMENT_CHANGE_USER_INTERACTION = MainActivity.UserInteraction.FORBID_ALL;

    /**
     * When true, the card form is required and checked even if the sale has nothing to pay; at
     * false, only hasToPay decides. It also picks which of the two free texts refresh shows.
     */
    private boolean SHOULD_FORCE_PAYMENT = false;

    /**
     * Null until the view model's observer first fires. validateCard stops while it is null, and
     * onConfirm reads the customer id from it.
     */
    GlobalVariables globalVariables;
    MainActivityViewModel mainActivityViewModel;
    View rootView;

    /**
     * Which face of the drawing is showing. flipCard compares against it, so a request for the
     * face already shown does nothing.
     */
    private boolean isBackVisible;
    /**
     * Loaded once in onCreateView and retargeted on every flip rather than reloaded.
     */
    private AnimatorSet outAnimatorSet;
    private AnimatorSet inAnimatorSet;

    @BindView(R.id.card_payment_freev2)
    TextView freev2TextView;
    @BindView(R.id.card_payment_free)
    TextView freeTextView;
    @BindView(R.id.card_payment_container)
    View containerView;
    @BindView(R.id.card_payment_title)
    TextView titleTextView;
    @BindView(R.id.card_payment_name)
    TextView nameTextView;

    @BindView(R.id.card_payment_front)
    View cardFrontLayout;

    @BindView(R.id.card_payment_back)
    View cardBackLayout;

    @BindView(R.id.card_payment_card_number_edit_text)
    MyEditText cardNumberEditText;

    /**
     * count holds the text length from the previous run, so count <= length means a character was
     * added and count >= length means one was removed; equal lengths take the first matching
     * branch. Typing the 4th, 9th or 14th character appends a space: "1234" becomes "1234 " with
     * the cursor at 5. Deleting back to one of those lengths also drops the character before it:
     * removing the space of "1234 " leaves "123". Reaching 23 characters trims the last one.
     * setText re-enters this handler, and count is updated only afterwards, so the nested call
     * still compares against the old length.
     */
    @OnTextChanged(value = R.id.card_payment_card_number_edit_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onCreditCardTextChanged(Editable editable) {
        String cardNumber = "" + cardNumberEditText;
        int length = cardNumber.length();
        // keeps the number grouped by 4 digits and drops any character beyond the limit
        if (count <= length && length == 23) {
            cardNumberEditText.setText(cardNumber.substring(0, length - 1));
            cardNumberEditText.setSelection(length - 1);
        } else if (count <= length && (length == 4 || length == 9 || length == 14)) {
            cardNumberEditText.setText(cardNumberEditText + " ");
            cardNumberEditText.setSelection(length + 1);
        } else if (count >= length && (length == 4 || length == 9 || length == 14)) {
            cardNumberEditText.setText(cardNumber.substring(0, length - 1));
            cardNumberEditText.setSelection(length - 1);
        }
        // Remembers the length after any padding or trimming so the next call can tell typing from
        // deleting.
        count = cardNumberEditText.getText().toString().length(); // update count
        cardNumberTextView.setText(cardNumberEditText + "");
    }

    /**
     * Touching the number field turns the drawing to its front. Returning false leaves the touch
     * unconsumed, so the field still handles it normally.
     */
    @OnTouch(R.id.card_payment_card_number_edit_text)
    public boolean onCardNumberClick() {
        flipCard(false);
        return false;
    }

    @BindView(R.id.card_payment_cvv_edit_text)
    MyEditText cvvEditText;

    /**
     * Any CVV edit turns the drawing to its back, where the CVV is mirrored.
     */
    @OnTextChanged(value = R.id.card_payment_cvv_edit_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onCvvTextChanged(Editable editable) {
        flipCard(true);
        cvvTextView.setText(cvvEditText + "");
    }

    /**
     * Same as the number field, but shows the back; false keeps the touch unconsumed.
     */
    @OnTouch(R.id.card_payment_cvv_edit_text)
    public boolean onCvvClick() {
        flipCard(true);
        return false;
    }

    @BindView(R.id.card_payment_expiration_date_edit_text)
    MyEditText expirationDateEditText;

    /**
     * Turns the drawing to its front and opens the month-year picker with this fragment as
     * listener; the chosen value comes back through onDateSet.
     */
    @OnClick(R.id.card_payment_expiration_date_edit_text)
    public void onExpirationDateTextClicked() {
        flipCard(false);
        MonthYearPicker picker = new MonthYearPicker();
        picker.setListener(CardPaymentFragment.this);
        picker.show(getFragmentManager(), "MonthYearPicker");
    }

    @BindView(R.id.card_payment_card_number)
    TextView cardNumberTextView;

    @BindView(R.id.card_payment_expiration_date)
    TextView expirationDateTextView;

    @BindView(R.id.card_payment_back_cvv)
    TextView cvvTextView;

    @BindView(R.id.card_payment_button)
    Button buttonBottom;

    /**
     * Length of the card number text at the end of the previous onCreditCardTextChanged; it starts
     * at 0.
     */
    int count;

    /**
     * The animators and the camera distance need the bound layouts, so they come after
     * ButterKnife.bind. The view model is scoped to this fragment. The begin-checkout event is
     * logged each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.card_payment_fragment, container, false);
        ButterKnife.bind(this, rootView);
        outAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.out_animation);
        inAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.in_animation);
        changeCameraDistance();
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        logEventsFireBase.logBeginCheckout();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // With no items in the sale, or the user no longer authenticated, the screen leaves
        // through navigateTop before any loader or observer is set up.
        if (MyApp.getPrefKit().getSaleCalculation().getNbItems() == 0 || !MyApp.getPrefKit().isAuthenticated()) {
            LogMe.i(LOGTAG, "No product or not authenticated anymore => go back to final confirmation!");
            navigateTop();
            return;
        }

        // The loader stays on until the first global-variables value arrives.
        toggleIsLoading(true, CARD_PAYMENT_CHANGE_USER_INTERACTION);
        // Each emitted value replaces the stored variables and redraws the screen. The lambda
        // parameter shadows the field, hence this.globalVariables.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set ! " + globalVariables);
            this.globalVariables = globalVariables;
            refresh(globalVariables);
            toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);
        });
    }

    /**
     * The sale calculation is read again on each call, not cached. With the flag at false: when
     * nothing is due, freev2 shows and both free and the form are hidden; when something is due,
     * both free texts are hidden and the form shows.
     */
    private void refresh(GlobalVariables globalVariables) {
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();

        // The title is the amount label followed by the price to pay, formatted by StringKit using
        // the global variables.
        titleTextView.setText(String.format("%s%s", getString(R.string.card_payment_title_amount_to_pay), StringKit.getStrPrice(MyApp.getPrefKit().getSaleCalculation().getPriceToPay(), globalVariables)));

        // Shows an empty name when no customer is set.
        nameTextView.setText(globalVariables.customer == null ? "" : globalVariables.customer.getFullName());
        freeTextView.setVisibility(SHOULD_FORCE_PAYMENT && !saleCalculation.hasToPay() ? View.VISIBLE : View.GONE);
        freev2TextView.setVisibility(!SHOULD_FORCE_PAYMENT && !saleCalculation.hasToPay() ? View.VISIBLE : View.GONE);
        containerView.setVisibility(hasToEnterPaymentInfo(saleCalculation) ? View.VISIBLE : View.GONE);
    }

    /**
     * If validation fails, this returns before the loader is switched on. Otherwise it chains the
     * provider check, the card-registration request for the customer, and validateCard. The
     * registration is requested even when nothing is due; validateCard then skips the card step
     * and goes straight to sendSale.
     */
    @OnClick(R.id.card_payment_button)
    public void onConfirm() {

        // This will prevent errors among devs but keep the application clean for end user
        MangoCard card = MyApp.shouldOverrideForm() ? ConstsFake.getMangoCard() : getMangoCard();
        // Passing true makes any failed check show its message to the user.
        Controls controls = makeControls(card, true);
        if (!controls.isOk()) {
            LogMe.i(LOGTAG, "Refused !");
            return;
        }

        toggleIsLoading(true, CARD_PAYMENT_CHANGE_USER_INTERACTION);
        fixSslIfNecessary(() -> new ApiResponse<CardRegistrationResponse>(false).customCall(ApiResponse.getApi().getCustomerCardRegistration(globalVariables.customer.id), new CustomFragment.CustomFragmentApiInterface<CardRegistrationResponse>() {
            @Override
            public void onSuccess(CardRegistrationResponse cardRegistrationResponse) {
                validateCard(card, cardRegistrationResponse);
            }
        }));
    }

    /**
     * Below Lollipop, Play Services first updates the security provider so the TLS calls can
     * succeed. If the update fails, run is never called: the loader is released and an alert is
     * shown.
     */
    public void fixSslIfNecessary(Runnable run) {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ProviderInstaller.installIfNeededAsync(getContext(), new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                    LogMe.i(LOGTAG, " provider installed");
                    run.run();
                }

                @Override
                public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                    LogMe.i(LOGTAG, " provider not  installed");
                    toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);
                    Util.getAlertDialog(getContext(), R.string.popup_error_updating_provider, null);
                }
            });
        } else {
            // On Lollipop and above, the action runs at once on the calling thread.
            run.run();
        }

    }

    /**
     * MangoSettings is built from the values in this registration response, so each card
     * registration uses a freshly fetched response. On success, sendSale continues with the loader
     * still on. On failure, a toast is shown and the loader is released so the user can retry.
     */
    public void validateCard(MangoCard card, CardRegistrationResponse cardRegistrationResponse) {
        if (globalVariables == null) {
            LogMe.e(LOGTAG, "Global variables not set yet ! Should not happen !");
            toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);
            return;
        }

        // case we should not register card since there is no payment
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        if (!hasToEnterPaymentInfo(saleCalculation)) {
            LogMe.i(LOGTAG, "Does not have to pay => we go to sendSale directly");
            sendSale(null);
            return;
        }

        // Pre-registration values returned by the server, which the SDK needs to post the card.
        String id = cardRegistrationResponse.id;
        String url = cardRegistrationResponse.cardRegistrationURL;
        String regData = cardRegistrationResponse.preregistrationData;
        String accessKey = cardRegistrationResponse.accessKey;

        MangoSettings mangoSettings = new MangoSettings(GlobalVariables.MANGO_URL, "YOUR_MANGOPAY_CLIENT_ID", id, url, regData, accessKey);
        MangoPay mangoPay = new MangoPay(MyApp.getContext(), mangoSettings);
        mangoPay.registerCard(card, new Callback() {
            @Override
            public void success(@NonNull CardRegistration cardRegistration) {
                // sendSale is called before the log line, while the loader is still showing.
                sendSale(cardRegistration);
                LogMe.i(LOGTAG, "Validated with success " + cardRegistration);
            }

            @Override
            public void failure(@NonNull MangoException e) {
                LogMe.e(LOGTAG, "Error during validation", e);
                MyApp.toastOnUiThread(R.string.api_error_card_payment_not_validated);
                toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);
            }
        });
    }

    /**
     * cardRegistration is null when no payment is needed, and the sale calculation is then sent
     * without one. hasServices decides between the booking request and the plain transaction
     * request. Both mark the service as used when they complete.
     */
    public void sendSale(CardRegistration cardRegistration) {

        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        if (cardRegistration != null) {
            saleCalculation.setCardRegistration(cardRegistration);
        }

        Sale localSale = new Sale(globalVariables, saleCalculation, true);

        if (saleCalculation.hasServices()) {
            // Wraps the sale together with the stored booking view response and the service
            // comment for onlineSave.
            Booking booking = new Booking(localSale, saleCalculation.getBookingViewResponse(), true, saleCalculation.getServiceComment());
            LogMe.i(LOGTAG, "onlineSave = " + booking);

            new ApiResponse<Booking>(false).customCall(ApiResponse.getApi().onlineSave(booking), new CustomFragment.CustomFragmentApiInterface<Booking>() {
                @Override
                public void onSuccess(Booking booking) {
                    goTo3DSecure(booking.sale);
                }

                @Override
                public String getSpecificErrorMessage(String errorCode) {
                    // Shows the already-used booking text if the service is marked used; otherwise
                    // it shows the generic refusal.
                    if (saleCalculation.isServiceUsed()) {
                        return MyApp.getResourceString(R.string.toast_booking_view_response_is_used);
                    } else {
                        return MyApp.getResourceString(R.string.api_error_card_payment_refused);
                    }
                }

                @Override
                public void onComplete(String errorCode) {
                    super.onComplete(errorCode);
                    // whatever happen, no more service
                    // user need to restart the service
                    saleCalculation.setServiceIsUsed();
                }
            });
        } else {
            // The logged collection is a separate instance from the one sent, but both wrap the
            // same localSale.
            LogMe.i(LOGTAG, "saveTransaction = " + new SaleCollection(localSale));
            new ApiResponse<SaleCollection>(false).customCall(ApiResponse.getApi().saveTransaction(new SaleCollection(localSale)), new CustomFragment.CustomFragmentApiInterface<SaleCollection>() {
                @Override
                public void onSuccess(SaleCollection saleCollectionResponse) {
                    // The request carries a single sale, so only the first sale of the response is
                    // used.
                    Sale sale = saleCollectionResponse.sales.get(0);
                    goTo3DSecure(sale);
                }

                @Override
                public String getSpecificErrorMessage(String errorCode) {
                    return MyApp.getResourceString(R.string.api_error_card_payment_refused);
                }

                @Override
                public void onComplete(String errorCode) {
                    super.onComplete(errorCode);
                    // whatever happen, no more service
                    // user need to restart the service
                    saleCalculation.setServiceIsUsed();
                }
            });
        }
    }

    /**
     * The loader is released before either navigation. A null or empty redirect URL leads to the
     * confirmation screen. There, resultPayIn null gives is_success false, status "FAILED" gives
     * false, and any other status gives true. A non-empty URL is passed as secure_url to the
     * secure-payment screen.
     */
    private void goTo3DSecure(Sale sale) {
        String secureUrl = sale.resultPayIn == null ? null : sale.resultPayIn.secureModeRedirectURL;
        LogMe.i(LOGTAG, "Result = " + sale);
        LogMe.i(LOGTAG, "Redirect = " + secureUrl);

        toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);

        if (TextUtils.isEmpty(secureUrl)) {
            boolean isSuccess = sale.resultPayIn != null && !sale.resultPayIn.status.equals("FAILED");
            Bundle args = new Bundle();
            args.putBoolean("is_success", isSuccess);
            navigate(R.id.cardPaymentToPaymentConfirmation, args);
        } else {
            Bundle args = new Bundle();
            args.putString("secure_url", secureUrl);
            navigate(R.id.cardPaymentToSecurePayment, args);
        }
    }

    /**
     * For example, a density of 2 gives a camera distance of 16000.
     */
    private void changeCameraDistance() {
        // distance between the camera and the images (should be big to avoid black screen during rotation)
        float distance = 8000 * getResources().getDisplayMetrics().density;
        cardFrontLayout.setCameraDistance(distance);
        cardBackLayout.setCameraDistance(distance);
    }

    /**
     * The out set animates the visible face away while the in set brings in the other face; both
     * start together. isBackVisible changes immediately, not when the animation ends, so a quick
     * second call flips back at once.
     */
    public void flipCard(boolean toBack) {
        if (toBack == isBackVisible) {
            return; // nothing to do => already good
        }

        if (toBack) { // go to back
            outAnimatorSet.setTarget(cardFrontLayout);
            inAnimatorSet.setTarget(cardBackLayout);
            outAnimatorSet.start();
            inAnimatorSet.start();
            isBackVisible = true;
        } else {
            outAnimatorSet.setTarget(cardBackLayout);
            inAnimatorSet.setTarget(cardFrontLayout);
            outAnimatorSet.start();
            inAnimatorSet.start();
            isBackVisible = false;
        }
    }

    /**
     * The day is ignored. The month is zero-padded (3 becomes "03") and the year is printed with
     * four digits. The same text goes to the field and the drawing, in the MM/yyyy form that
     * getMangoCard parses.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String monthStr = String.format("%02d", monthOfYear);
        String yearStr = String.format("%04d", year);
        String cardDate = monthStr + "/" + yearStr;
        expirationDateEditText.setText(cardDate);
        expirationDateTextView.setText(cardDate);
    }

    /**
     * Removes the spaces added while typing and reprints the expiry as MMyy: the month followed by
     * the last two digits of the year. Any exception, such as an empty or malformed expiry, is
     * logged and null is returned. makeControls then receives that null card.
     */
    private MangoCard getMangoCard() {
        try {
            String cardNumber = ("" + cardNumberEditText).replace(" ", "");
            DateTime expirationDate = DateTimeFormat.forPattern("MM/yyyy").parseDateTime("" + expirationDateEditText);
            String expirationDateMangoPay = DateTimeFormat.forPattern("MMyy").print(expirationDate);
            String cvv = "" + cvvEditText;
            return new MangoCard(cardNumber, expirationDateMangoPay, cvv);
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Impossible to generate mango card", e);
            return null;
        }
    }

    /**
     * Shared by refresh, validateCard and makeControls, so all three agree on whether a card is
     * required.
     */
    private boolean hasToEnterPaymentInfo(SaleCalculation saleCalculation) {
        return SHOULD_FORCE_PAYMENT || saleCalculation.hasToPay();
    }

    /**
     * In override mode, or when no payment is needed, a Controls is returned with no checks added.
     * Otherwise the three fields are checked as required, then the card, which may be null, is
     * checked. Messages are shown only when showErrorMessage is true.
     */
    private Controls makeControls(MangoCard mangoCard, boolean showErrorMessage) {
        LogMe.i(LOGTAG, "Make controls");
        Controls controls = new Controls();

        // return early in case of dev mode to avoid waste of time
        if (MyApp.shouldOverrideForm()) {
            return controls;
        }

        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        // Free part => forget all controls
        if (!hasToEnterPaymentInfo(saleCalculation)) {
            return controls;
        }

        // No free part => check all the controls
        controls.controlRequired(getString(R.string.card_payment_card_number), cardNumberEditText + "");
        controls.controlRequired(getString(R.string.card_payment_expiration_date), expirationDateEditText + "");
        controls.controlRequired(getString(R.string.card_payment_security_code_cvv), cvvEditText + "");
        controls.controlCard(mangoCard);

        if (showErrorMessage) {
            controls.showErrorMessage();
        }
        return controls;
    }
}
