/*
 * Shows the checkout basket stored in the preference-backed SaleCalculation and lets the user act
 * on it. The services from the booking view response, the ordered articles, the service comment,
 * the loyalty line and the total are all drawn by refresh. refresh runs with animation each time
 * the global variables LiveData emits, and without animation whenever the fragment is shown, after
 * an article is removed, and (animated) after services are deleted. refresh asks
 * getOptionsButtonOnBasket for zero, one or two OptionButtons and stores each one's Action as a
 * button tag, which onClick then dispatches. Two actions set a flag on SaleCalculation and reopen
 * this same screen with is_in_payment_process true, so that instance skips resetPayment and offers
 * the next step.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.PriceableObjectAdapter;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.model.PriceableObject;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * navigate, setAdapter, toggleIsLoading, showOrHideKeyboard and logEventsFireBase are used here
 * without being declared in this class, so they come from CustomFragment or one of its ancestors.
 */
public class FinalConfirmationFragment extends CustomFragment {

    private final static String LOGTAG = FinalConfirmationFragment.class.getSimpleName();

    // *** Rendering views ***
    View rootView;
    /**
     * This is also the root passed to beginDelayedTransition in refresh. It is not the
     * onCreateView parameter of the same name, which is only the parent given to inflate.
     */
    @BindView(R.id.container) ConstraintLayout container;         // Where the body content will be placed
    /**
     * onToggleComment scrolls this view to the bottom so that the comment field it has just opened
     * is in view.
     */
    @BindView(R.id.myScrollView) NestedScrollView myScrollView;

    // *** Variables from extras ***
    boolean isPaymentInProcessFromExtras; // Is final confirmation fragment called while in payment process or not ?

    // *** Other variables ***
    GlobalVariables globalVariables;
    /**
     * Obtained with ViewModelProviders.of(this), so the view model is scoped to this fragment
     * instance and not shared through the activity.
     */
    MainActivityViewModel mainActivityViewModel;
    @BindView(R.id.serviceRecyclerView) RecyclerView serviceRecyclerView;
    @BindView(R.id.articlesRecyclerView) RecyclerView articlesRecyclerView;
    @BindView(R.id.priceTextView) TextView priceTextView;
    @BindView(R.id.labelPriceTextView) TextView labelPriceTextView;
    @BindView(R.id.labelDiscountTextView) TextView labelDiscountTextView;
    @BindView(R.id.discountTextView) TextView discountTextView;
    @BindView(R.id.serviceDate) TextView serviceDate;
    @BindView(R.id.servicePeriod) TextView servicePeriod;
    @BindView(R.id.commentButton) Button commentButton;
    /**
     * Every text change is written back to SaleCalculation by onCommentChanged. The
     * TO_VALIDATE_BOOKING branch reads this field's text again when it builds the Booking.
     */
    @BindView(R.id.commentEditText) MyEditText commentEditText;

    // Total order section (including buttons)
    @BindView(R.id.serviceGroup) Group serviceGroup;
    @BindView(R.id.serviceNoneTextView) TextView serviceNoneTextView;
    @BindView(R.id.articlesNoneTextView) TextView articlesNoneTextView;
    /**
     * Shown only when getOptionsButtonOnBasket returns exactly two options; button1 takes the
     * first option and button2 the second.
     */
    @BindView(R.id.twoButtonGroup) Group twoButtonGroup;
    @BindView(R.id.button1) MyButton button1;
    @BindView(R.id.button2) MyButton button2;
    /**
     * Shown only for a single option. It gets the green background when that option is marked as
     * the final step.
     */
    @BindView(R.id.oneButton) MyButton oneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.final_confirmation_fragment, container, false);
        // The views must be bound here, before onActivityCreated registers the observer, because
        // refresh writes to every bound view.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Update variables
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        // The loading state stays on until the observer delivers global variables for the first
        // time.
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, (GlobalVariables globalVariables) -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            FinalConfirmationFragment.this.globalVariables = globalVariables;
            // Each emission replaces the cached globalVariables and redraws with animation, so
            // later changes to the global variables also re-render the basket.
            refresh(FinalConfirmationFragment.this.globalVariables, true);

            toggleIsLoading(false);
        });
    }

    @Override
    public void setShowFragment(boolean showFragment) {
        super.setShowFragment(showFragment);

        LogMe.i(LOGTAG, "Visible to user : " + showFragment);
        if(showFragment) {
            refresh(globalVariables, false);
        }
    }

    /** Initial rendering **/

    // Set extra variables with a custom mechanism
    // Those variables are considered as immutables !
    public void setExtraVariables() {
        if(getArguments() != null) {
            isPaymentInProcessFromExtras = getArguments().getBoolean("is_in_payment_process", false);
        }
    }

    /**
     * Refresh interface with user option for appropriate view
     *
     * @param globalVariables Global variables
     * @param animated Whether the change is animated
     */
    private void refresh(GlobalVariables globalVariables, boolean animated) {
        // The flag must be read before the resetPayment check below, because that check depends on
        // it.
        setExtraVariables();

        // Nothing can be priced without global variables, so every view is left as it was.
        if(globalVariables == null) {
            LogMe.i(LOGTAG, "Global variables are null");
            return;
        }

        // android.transition exists only from API 19 (KITKAT). Older devices therefore update the
        // views without a transition.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && animated) {
            TransitionManager.beginDelayedTransition(container);
        }

        // Outside of the payment process, reset payment
        if(!isPaymentInProcessFromExtras) {
            // Only an instance opened with is_in_payment_process true keeps payment state, such as
            // the shouldBook or shouldAdvancePercent flags set in onClick.
            MyApp.getPrefKit().getSaleCalculation().resetPayment();
        }

        // Set service adapter
        BookingViewResponse bookingViewResponse = MyApp.getPrefKit().getSaleCalculation().getBookingViewResponse();
        // The services are cast to a raw List so that they can be passed to the
        // PriceableObjectAdapter constructor.
        List services = Util.castList(bookingViewResponse.getSaleServices());

        PriceableObjectAdapter serviceAdapter = new PriceableObjectAdapter(FinalConfirmationFragment.this,
                services, globalVariables, View.GONE, View.VISIBLE);
        // Unlike the articles adapter below, the services adapter is registered without a click
        // handler.
        setAdapter(serviceRecyclerView, serviceAdapter);

        // Set products adapter
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        LogMe.dDebug(LOGTAG, "SaleCalculation = " + saleCalculation);

        List payableObjects = new ArrayList<>();
        // Article order in the list is: TYPE_PRODUCT (sorted), then TYPE_CURE, TYPE_GIFT_ITEM,
        // TYPE_SHIPPING, TYPE_LOYALTY_CARD. Only the TYPE_PRODUCT group goes through getOrderedList.
        payableObjects.addAll(saleCalculation.getOrderedList(Consts.TYPE_PRODUCT));
        payableObjects.addAll(saleCalculation.getList(Consts.TYPE_CURE));
        payableObjects.addAll(saleCalculation.getList(Consts.TYPE_GIFT_ITEM));
        payableObjects.addAll(saleCalculation.getList(Consts.TYPE_SHIPPING));
        payableObjects.addAll(saleCalculation.getList(Consts.TYPE_LOYALTY_CARD));


        PriceableObjectAdapter articlesAdapter = new PriceableObjectAdapter(FinalConfirmationFragment.this,
                payableObjects, globalVariables, View.VISIBLE,View.VISIBLE);
        // Clicks on an article row are routed to onItemClickArticle, which may remove the article
        // and redraw the whole screen.
        setAdapter(articlesRecyclerView, articlesAdapter, (item, action) -> onItemClickArticle(item, action));

        // Toggle about services section
        if(bookingViewResponse.getSaleServices().isEmpty()) {
            serviceGroup.setVisibility(View.GONE);
            serviceNoneTextView.setVisibility(View.VISIBLE);
        } else {
            serviceGroup.setVisibility(View.VISIBLE);
            serviceNoneTextView.setVisibility(View.GONE);
            serviceDate.setText(bookingViewResponse.getStrDate());
            // The period is shown as the toString of its start value.
            servicePeriod.setText(bookingViewResponse.period.start.toString());
        }

        // Toggle about articles section
        articlesRecyclerView.setVisibility(payableObjects.isEmpty() ? View.GONE : View.VISIBLE);
        articlesNoneTextView.setVisibility(payableObjects.isEmpty() ? View.VISIBLE : View.GONE);

        // Toggle about comment section
        commentEditText.setVisibility(!services.isEmpty() && !TextUtils.isEmpty(saleCalculation.getServiceComment()) ? View.VISIBLE : View.GONE);
        commentButton.setVisibility(!services.isEmpty() && TextUtils.isEmpty(saleCalculation.getServiceComment()) ? View.VISIBLE : View.GONE);
        // Setting the text fires onCommentChanged, which writes the same comment back to
        // SaleCalculation.
        commentEditText.setText(saleCalculation.getServiceComment());
        commentEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The raw input type is set to plain text together with IME_ACTION_DONE, so the keyboard
        // for this field offers a Done action.
        commentEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Set price summary
        // Set label & discount text
        SaleLoyaltyCard loyaltyCard = saleCalculation.getLoyaltyCard();
        boolean shouldShowDiscountText = false;

        // At most one loyalty line is shown, in this priority: an applied special goal, then
        // points gained, then a discount percent. For example, if 5 points are gained, the value
        // reads "+ 5 pts" under the earned-points label. goalType must be non-null for these
        // checks.
        if(loyaltyCard != null) {
            if(loyaltyCard.goalType.equals("special") && saleCalculation.getLoyaltyShouldApply()) {
                labelDiscountTextView.setText("");
                discountTextView.setText(loyaltyCard.goalText);
                shouldShowDiscountText = true;
            } else if (saleCalculation.getLoyaltyGainedLoyaltyPts() > 0) {
                labelDiscountTextView.setText(getString(R.string.final_confirmation_fragment_earned_point));
                discountTextView.setText("+ " + saleCalculation.getLoyaltyGainedLoyaltyPts() + " pts");
                shouldShowDiscountText = true;
            } else if(saleCalculation.getLoyaltyDiscountPercent() > 0) {
                labelDiscountTextView.setText(getString(R.string.final_confirmation_label_loyalty_discount));
                String amountText;

                // A discountPercent goal is formatted as a discount. Any other goal type is shown
                // as a negated price, so a goalAmount of 10 is formatted from -10.
                if(loyaltyCard.goalType.equals("discountPercent")) {
                    amountText = StringKit.getStrDiscount(loyaltyCard.goalAmount);
                } else {
                    amountText = StringKit.getStrPrice(-loyaltyCard.goalAmount, globalVariables);
                }
                discountTextView.setText(amountText);
                shouldShowDiscountText = true;
            }

        }

        // Set price total
        priceTextView.setText(StringKit.getStrPrice(saleCalculation.getPriceToPay(), globalVariables));

        // The discount label and value appear only when the sale is not empty and one of the
        // loyalty branches above matched.
        labelDiscountTextView.setVisibility(!saleCalculation.isEmpty() && shouldShowDiscountText ? View.VISIBLE : View.GONE);
        discountTextView.setVisibility(!saleCalculation.isEmpty() && shouldShowDiscountText ? View.VISIBLE : View.GONE);

        LogMe.i(LOGTAG, "Is empty ?: " + saleCalculation.isEmpty());
        priceTextView.setVisibility(saleCalculation.isEmpty() ? View.GONE : View.VISIBLE);
        labelPriceTextView.setVisibility(saleCalculation.isEmpty() ? View.GONE : View.VISIBLE);

        // Set label "total" or "acompte %"
        String labelToDisplay = saleCalculation.getShouldAdvancePercent() ? (
                    getString(R.string.final_confirmation_fragment_acompte)
                    + StringKit.getStrDiscount(-saleCalculation.getAdvancePercent())
                ) : getString(R.string.gift_recap_total_amount);

        labelPriceTextView.setText(labelToDisplay);

        // Add action button according to parameters from preference
        List<OptionButton> optionButtons = getOptionsButtonOnBasket(saleCalculation);

        // Set visibilities
        oneButton.setVisibility(optionButtons.size() == 1 ? View.VISIBLE : View.GONE);
        twoButtonGroup.setVisibility(optionButtons.size() == 2 ? View.VISIBLE : View.GONE);

        // Set text & tag & background
        if(optionButtons.size() == 1) {
            oneButton.setText(optionButtons.get(0).label);
            // The tag is an Action enum value, which onClick casts back and switches on.
            oneButton.setTag(optionButtons.get(0).action);
            oneButton.setBackground(optionButtons.get(0).isFinalStep ?
                    getResources().getDrawable(R.drawable.a_button_selectable_green) : getResources().getDrawable(R.drawable.a_button_selectable));
        } else if(optionButtons.size() == 2) {
            // In the two-button case, neither button's background is changed.
            button1.setText(optionButtons.get(0).label);
            button1.setTag(optionButtons.get(0).action);

            button2.setText(optionButtons.get(1).label);
            button2.setTag(optionButtons.get(1).action);
        }

    }

    /** User actions **/

    // A click on an article
    private void onItemClickArticle(PriceableObject item, String action) {
        // The articles adapter is built only from SaleCalculation payable objects, so the cast
        // assumes every article row holds a PayableObject.
        final PayableObject article = (PayableObject) item;
        // Only the "CLICK_ACTION" action removes the article; any other action string is ignored.
        if(action.equals("CLICK_ACTION")) {
            MyApp.getPrefKit().getSaleCalculation().removePayableObject(article);

            // Fire event log
            logEventsFireBase.logRemoveCart(article);

            // Reload all view
            refresh(globalVariables, false);
        }
    }

    // Save comment
    @OnTextChanged(R.id.commentEditText)
    void onCommentChanged(Editable editable) {
        // The comment is persisted on every keystroke, so it survives leaving this screen without
        // an explicit save.
        MyApp.getPrefKit().getSaleCalculation().setServiceComment(commentEditText.getText() + "");
    }

    @OnClick(R.id.commentButton)
    public void onToggleComment() {
        int oldVisibility = commentEditText.getVisibility();
        // The keyboard is opened only when the field goes from GONE to VISIBLE. A field that was
        // VISIBLE is hidden and the keyboard is closed.
        commentEditText.setVisibility(oldVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);

        // Toggle keyboard
        showOrHideKeyboard(commentEditText, oldVisibility == View.GONE);

        // The scroll is posted so that it runs after the field's new visibility has been laid out;
        // scrolling immediately would stop short of the field.
        myScrollView.post(() -> myScrollView.fullScroll(View.FOCUS_DOWN));
        commentButton.setVisibility(View.GONE); // After having tap on [Modifier] button, we no longer need this
    }

    @OnClick(R.id.updateButton)
    public void onUpdate() {
        // Reinitialize recorded available line (in case there is)
        MyApp.getPrefKit().getSaleCalculation().reinitBufferedServices();

        // The buffered services are cleared before navigating, so the booking parameters screen
        // starts without the recorded lines.
        goToBookingParams();
    }

    // Delete all articles and services on basket
    @OnClick(R.id.deleteButton)
    public void onDelete() {
        // The services are removed only inside the confirmation callback. Dismissing the dialog
        // leaves the basket untouched.
        Util.getAlertDialog(getContext(), R.string.popup_delete_confirmation, () -> {
            SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
            saleCalculation.removeServices();

            // Fire event log
            logEventsFireBase.logRemoveCart(saleCalculation.getAllSaleServices());
            // The redraw is animated so that the services section collapses into its "none" text.
            refresh(globalVariables, true);

        }).show();
    }

    // Button event
    @OnClick({R.id.oneButton, R.id.button1, R.id.button2})
    public void onClick(Button button) {
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();

        // Authentication is checked before the tag is read, so every action sends an
        // unauthenticated user to the connection screen.
        if(!MyApp.getPrefKit().isAuthenticated()) {
            // If user is not authenticated, go to connection screen
            navigate(R.id.connection);
            return;
        }

        LogMe.i(LOGTAG, "Click on " + button.getTag());
        // The tag is the Action stored on this button by the most recent refresh.
        Action action = (Action) button.getTag();

        switch (action) {
            case TO_ADDRESS_DELIVERY:
                // Only user has been authenticated and he has articles - navigate to delivery address screen
                navigate(R.id.finalConfirmationToAddressChoice);
                break;

            case TO_DELIVERY_CHOICE:
                navigate(R.id.finalConfirmationToDeliveryChoice);
                break;

            case TO_CARD_PAYMENT:
                navigate(R.id.finalConfirmationToCardPayment);
                break;

            case TO_ASK_BOOKING_VALIDATION:
                // Ask validation for booking
                Bundle extras = new Bundle();
                // Reopens this screen inside the payment process with shouldBook set. That
                // instance skips resetPayment, and for a services-only basket
                // getOptionsButtonOnBasket then returns the single TO_VALIDATE_BOOKING button.
                extras.putBoolean("is_in_payment_process", true);
                MyApp.getPrefKit().getSaleCalculation().setShouldBook(true); // Set payment to book alone

                navigate(R.id.finalConfirmationToFinalConfirmation, extras);
                break;

            case TO_VALIDATE_BOOKING:
                // Validate booking
                Util.assertTrue(MyApp.getPrefKit().isAuthenticated());

                // The request is built from the current sale and its booking view response,
                // together with the comment text read directly from the field.
                Sale onlineSale = new Sale(globalVariables, saleCalculation, false);
                Booking onlineSave = new Booking(onlineSale, saleCalculation.getBookingViewResponse(), false, commentEditText.getText() + "");
                LogMe.i(LOGTAG, "onlineSave = " + onlineSave);
                // Loading is switched off in onSuccess. The error path is handled by the
                // CustomFragmentApiInterface base.
                toggleIsLoading(true);
                // Send cart to booking service saved API
                new ApiResponse<Booking>(false).customCall(ApiResponse.getApi().onlineSave(onlineSave),
                        new CustomFragment.CustomFragmentApiInterface<Booking>() {

                            @Override
                            public void onSuccess(Booking data) {
                                // Stop loading
                                toggleIsLoading(false);

                                // Send to a success message that booking has been sent
                                Bundle extras = new Bundle();
                                extras.putBoolean("is_success", true);
                                navigate(R.id.finalConfirmationToPaymentConfirmation, extras);
                            }

                            @Override
                            public String getSpecificErrorMessage(String errorMessage) {
                                // Whatever the server reported, the booking-refused string is
                                // shown as the error message.
                                return MyApp.getResourceString(R.string.api_error_final_confirmation_booking_refused);
                            }

                            @Override
                            public void onComplete(String errorMessage) {
                                super.onComplete(errorMessage);
                                // The service is marked as used after the base onComplete logic
                                // has run.
                                saleCalculation.setServiceIsUsed();
                            }
                        });

                break;

            case TO_ADVANCE_PAYMENT:
                // Pay advance payment
                Bundle advancePaymentExtras = new Bundle();
                advancePaymentExtras.putBoolean("is_in_payment_process", true);
                // The same re-entry pattern is used as for booking validation. With
                // shouldAdvancePercent set, the reopened screen shows the deposit label and the
                // single final-step card payment button.
                MyApp.getPrefKit().getSaleCalculation().setShouldAdvancePercent(true);
                navigate(R.id.finalConfirmationToFinalConfirmation, advancePaymentExtras);
                break;
        }
    }

    /** Rendering logic **/

    // Build button and their actions
    public static class OptionButton {
        String label;
        Action action;
        boolean isFinalStep;

        OptionButton(String label, Action action, boolean isFinalStep) {
            this.label = label;
            this.action = action;
            this.isFinalStep = isFinalStep;
        }

        OptionButton(String label, Action action) {
            // Options built with this constructor get the default selectable background.
            this(label, action, false);
        }
    }

    // Different button action on final confirmation final
    public enum Action {
        TO_ASK_BOOKING_VALIDATION,
        TO_VALIDATE_BOOKING,
        TO_DELIVERY_CHOICE,
        TO_ADDRESS_DELIVERY,
        TO_CARD_PAYMENT,
        TO_ADVANCE_PAYMENT
    }


    /**
     * The checks are ordered, and the first match wins: gift with delivery, then products, then
     * services only, then any other non-empty sale. For a services-only sale where payment and
     * booking are both possible, and neither flag is set, the result is two buttons: card payment
     * and booking validation. The returned lists are fixed-size.
     */
    public List<OptionButton> getOptionsButtonOnBasket(SaleCalculation saleCalculation) {

        // If we have gift with delivery with choice, suggest first to set address
        if (saleCalculation.hasGiftWithDelivery()) {
            return Arrays.asList(
                    new OptionButton(getString(R.string.delivery_choice_add_delivery_address), Action.TO_ADDRESS_DELIVERY)
            );
        }

        // We have products not virtual and which requires delivery
        // Or gift certificate to send
        // We should set delivery choice
        else if(saleCalculation.hasProducts()) {
            return Arrays.asList(
                    new OptionButton(getString(R.string.final_confirmation_fragment_delivery_choice), Action.TO_DELIVERY_CHOICE)
            );
        } else if(saleCalculation.hasOnlyServices()) {

            // The shouldBook and shouldAdvancePercent flags are set only before re-entry from
            // onClick. They make the re-entered screen show a single green final-step button.
            if(saleCalculation.getShouldBook()) {
                // If user only want to validate booking
                return Arrays.asList(
                        new OptionButton(getString(R.string.final_confirrmation_fragment_validate_booking), Action.TO_VALIDATE_BOOKING, true)
                );
            } else if(saleCalculation.getShouldAdvancePercent()) {
                // If user standing on pay avance action
                return Arrays.asList(
                        new OptionButton(getString(R.string.address_choice_proceed_payment), Action.TO_CARD_PAYMENT, true)
                );
            } else if(!saleCalculation.isPaymentPossible()) {
                // If payment impossible
                return Arrays.asList(
                        new OptionButton(getString(R.string.final_confirmation_fragment_book_and_pay), Action.TO_ASK_BOOKING_VALIDATION)
                );
            } else {
                // Booking takes priority over an advance payment when both are possible, so an
                // advance is offered only when booking is not possible.
                if(saleCalculation.isBookingPossible()) {
                    // Hybrid: option to pay or book
                    return Arrays.asList(
                            new OptionButton(getString(R.string.final_confirmation_fragment), Action.TO_CARD_PAYMENT),
                            new OptionButton(getString(R.string.final_confirmation_fragment_to_stay), Action.TO_ASK_BOOKING_VALIDATION)
                    );
                } else if(saleCalculation.isAdvancePercentPossible()) {
                    // Hybrid: option to pay advance or standard payment
                    return Arrays.asList(
                            new OptionButton(getString(R.string.final_confirmation_fragment_acompte), Action.TO_ADVANCE_PAYMENT),
                            new OptionButton(getString(R.string.final_confirmation_fragment_total), Action.TO_CARD_PAYMENT)
                    );
                } else {
                    // Option: pay for services
                    return Arrays.asList(
                            new OptionButton(getString(R.string.address_choice_proceed_payment), Action.TO_CARD_PAYMENT)
                    );
                }
            }
        } else if(!saleCalculation.isEmpty()) {
            return Arrays.asList(
                    new OptionButton(getString(R.string.address_choice_proceed_payment), Action.TO_CARD_PAYMENT)
            );
        }

        // An empty sale gets no option, so refresh hides both button areas.
        return new ArrayList<>();
    }
}
