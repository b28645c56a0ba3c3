/*
 * Lets the user pick who receives the gift item passed in the fragment arguments: themselves,
 * using the signed-in customer's e-mail, or another person whose last name, first name and e-mail
 * are typed in. The screen stays in its loading state until the view model delivers global
 * variables. Each delivery stores them and resets the choice, which shows both options unticked.
 * The two choice buttons set a three-state choice through refreshChoice, and the add-to-basket
 * button validates it with makeControls before it fills in the item's recipient and adds the item
 * to the sale calculation.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class EmailChoiceFragment extends CustomFragment {

  private static final String LOGTAG = EmailChoiceFragment.class.getSimpleName();

  @BindView(R.id.email_choice_animation_view)
  LottieAnimationView myAnimationView;
  @BindView(R.id.email_choice_yourself_button)
  ImageButton yourselfButton;
  @BindView(R.id.email_choice_other_person_button)
  ImageButton otherPersonButton;
  @BindView(R.id.email_choice_other_person_container)
  View otherPersonContainerView;
  @BindView(R.id.email_choice_email_yourself)
  TextView yourselfEmailTextView;
  @BindView(R.id.email_choice_other_person_last_name)
  EditText otherPersonLastNameEditText;
  @BindView(R.id.email_choice_other_person_first_name)
  EditText otherPersonFirstNameEditText;
  @BindView(R.id.email_choice_other_person_email)
  EditText otherPersonEmailEditText;

  View rootView;
  MainActivityViewModel mainActivityViewModel;
  GlobalVariables globalVariables;
  /**
   * Item read from the "current_item" argument; it stays null when the fragment has no arguments.
   */
  GiftItem giftItemFromExtras;
  /**
   * Null means nothing chosen yet, true means the customer themselves, false means another person.
   */
  Boolean isChoiceYourself;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.email_choice_fragment, container, false);
    ButterKnife.bind(EmailChoiceFragment.this, rootView);
    mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The arguments are read before observing, so the item is already set when the user can act.
    setExtraVariables();
    toggleIsLoading(true);

    mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, variables -> {
      LogMe.i(LOGTAG, "Global variables is set !");
      // The field must be assigned before refresh, because refreshChoice reads
      // globalVariables.customer.
      globalVariables = variables;
      EmailChoiceFragment.this.refresh(variables);
      toggleIsLoading(false);
    });

  }

  private void refresh(GlobalVariables variables) {
    myAnimationView.setSpeed(0.5f);
    // Every new delivery of global variables clears any earlier choice.
    refreshChoice(null);

    LogMe.i(LOGTAG, "Customer = " + variables.customer);
    // With no customer the label is blank, and refreshChoice also keeps it hidden.
    yourselfEmailTextView.setText(variables.customer == null ? "" : variables.customer.email);

  }

  public void setExtraVariables() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      giftItemFromExtras = (GiftItem) bundle.getSerializable("current_item");
    }
    LogMe.dDebug(LOGTAG, "Arguments = " + bundle + "; CurrentGiftItem = " + giftItemFromExtras);
  }

  @OnClick(R.id.email_choice_yourself_button)
  public void onClickChoiceYourself() {
    refreshChoice(true);
  }

  @OnClick(R.id.email_choice_other_person_button)
  public void onClickChoiceOtherPerson() {
    refreshChoice(false);
  }

  @OnClick(R.id.email_choice_button)
  public void onClickAddToBasket() {
    // controls
    Controls controls = makeControls(true);
    // Returning here also protects the unboxing of isChoiceYourself below, because makeControls
    // fails its first check when the choice is still null.
    if (!controls.isOk()) {
      return;
    }

    // set the recipient
    if (isChoiceYourself) {
      // makeControls has checked that a customer is signed in.
      giftItemFromExtras.setSendToMyEmail(globalVariables.customer);
    } else {
      giftItemFromExtras.setSendToOtherEmail(
          otherPersonLastNameEditText.getText().toString(),
          otherPersonFirstNameEditText.getText().toString(),
          otherPersonEmailEditText.getText().toString()
      );
    }

    LogMe.i(LOGTAG, "is choice yourself: " + isChoiceYourself);
    LogMe.i(LOGTAG, "giftFromExtras = " + giftItemFromExtras);

    // The item goes to the sale calculation, the add-to-cart event is logged, and then the basket
    // tab is selected.
    MyApp.getPrefKit().getSaleCalculation().addPayableObject(giftItemFromExtras);
    logEventsFireBase.logAddToCart(giftItemFromExtras);
    selectTabBasket(true);

  }

  /**
   * Trace of the states: null shows two circles and hides the e-mail and the form, true ticks
   * "yourself" and shows the e-mail only if a customer exists, and false ticks "other person" and
   * shows the form.
   */
  public void refreshChoice(Boolean isChoiceYourself) {
    this.isChoiceYourself = isChoiceYourself;
    yourselfButton.setImageResource(
        (isChoiceYourself != null && isChoiceYourself) ? R.drawable.icon_tick : R.drawable.a_circle_border
    );
    otherPersonButton.setImageResource(
        (isChoiceYourself == null || isChoiceYourself) ? R.drawable.a_circle_border : R.drawable.icon_tick
    );

    yourselfEmailTextView.setVisibility(
        (isChoiceYourself != null && isChoiceYourself && globalVariables.customer != null) ? View.VISIBLE : View.GONE
    );
    otherPersonContainerView.setVisibility(
        (isChoiceYourself == null || isChoiceYourself) ? View.GONE : View.VISIBLE
    );
  }

  /**
   * Collects every failed rule in one Controls object and shows them only when showErrorMessage is
   * true.
   */
  private Controls makeControls(boolean showErrorMessage) {
    Controls controls = new Controls();
    // "Yourself" needs a signed-in customer, whose e-mail receives the gift.
    controls.controlTrue(getString(R.string.email_choice_fragment_recipient),
        (isChoiceYourself != null) && (!isChoiceYourself || globalVariables.customer != null));

    // The three name and e-mail fields are required only once "other person" is chosen. "" +
    // getText() turns each field's Editable into a String.
    if (isChoiceYourself != null && !isChoiceYourself) {
      // control the other person

      controls.controlRequired(getString(R.string.email_choice_fragment_recipient_name),
          "" + otherPersonLastNameEditText.getText()
      );
      controls.controlRequired(getString(R.string.email_choice_fragment_recipient_first_name),
          "" + otherPersonFirstNameEditText.getText()
      );
      controls.controlRequired(getString(R.string.email_choice_fragment_recipient_email),
          "" + otherPersonEmailEditText.getText()
      );
    }

    if (showErrorMessage) {
      controls.showErrorMessage();
    }

    return controls;
  }

}
