/*
 * Lets the user build a gift voucher and send it on, either to the e-mail recipient screen or
 * straight into the basket. The "current_item" argument is read before anything is shown, because
 * it decides between a service voucher (label, price and service image) and an amount voucher
 * (amount field and a list of gift images). The screen stays in its loading state until the view
 * model delivers the global variables. refresh then shows the currency, the e-mail and post
 * sections the site allows, and the delivery charge. Both buttons go through getControlledAmount,
 * which checks the typed amount or takes the service price, before building a GiftItem.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GiftImageAdapter;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import java.text.ParseException;
import java.util.List;

/**
 * Gift voucher: an amount typed by the user, or the service given as "current_item". Sent by
 * e-mail (image for an amount, message; the recipient is chosen on emailChoice) or by post
 * (comment; the address is asked from the basket), as the site allows.
 */
public class VoucherSelectionFragment extends CustomFragment {

  private static final String LOGTAG = VoucherSelectionFragment.class.getSimpleName();

  @BindView(R.id.voucher_selection_service_label)
  TextView serviceLabelTextView;
  @BindView(R.id.voucher_selection_amount_container)
  View amountContainerView;
  @BindView(R.id.voucher_selection_amount)
  EditText amountEditText;
  @BindView(R.id.voucher_selection_currency_symbol)
  TextView currencySymbolTextView;
  @BindView(R.id.voucher_selection_image_view)
  ImageView imageView;
  @BindView(R.id.voucher_selection_images_recycler_view)
  RecyclerView imagesRecyclerView;
  @BindView(R.id.voucher_selection_email_container)
  View emailContainerView;
  @BindView(R.id.voucher_selection_message_title)
  EditText messageTitleEditText;
  @BindView(R.id.voucher_selection_message)
  EditText messageEditText;
  @BindView(R.id.voucher_selection_delivery_container)
  View deliveryContainerView;
  @BindView(R.id.voucher_selection_comment)
  EditText commentEditText;
  @BindView(R.id.voucher_selection_delivery_button)
  Button deliveryButton;

  /**
   * Layout inflated in onCreateView, which is also the root that ButterKnife binds the fields
   * above to.
   */
  View rootView;
  /**
   * Scoped to this fragment by ViewModelProviders.of(this), and the source of the global variables
   * observed in onViewCreated.
   */
  MainActivityViewModel mainActivityViewModel;
  /**
   * Last value delivered by the observer, and null until the first delivery.
   */
  GlobalVariables globalVariables;
  /**
   * The service offered, null for a voucher of an amount.
   */
  Service serviceFromExtras;
  /**
   * Image of an amount voucher sent by e-mail: the first of the site's gift images until the user
   * taps another.
   */
  ImageInterface chosenImage;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.voucher_selection_fragment, container, false);
    // Fills every @BindView field and wires the two @OnClick handlers, so it must run after the
    // inflate and before any field is read.
    ButterKnife.bind(this, rootView);
    mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Must come before refresh, which reads serviceFromExtras to choose the service layout or the
    // amount layout.
    setExtraVariables();
    // Only the observer turns this off, so the screen stays busy until the global variables
    // arrive.
    toggleIsLoading(true);
    mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, variables -> {
      LogMe.i(LOGTAG, "Global variables is set !");
      globalVariables = variables;
      // May run again on each later delivery, and chosenImage survives that because refresh picks
      // a default only when none is set.
      refresh(variables);
      toggleIsLoading(false);
    });
  }

  public void setExtraVariables() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      // A missing bundle or a missing key leaves the field null, which selects the amount voucher.
      serviceFromExtras = (Service) bundle.getSerializable("current_item");
    }
    LogMe.dDebug(LOGTAG, "Arguments = " + bundle + "; service = " + serviceFromExtras);
  }

  private void refresh(GlobalVariables variables) {
    boolean isService = serviceFromExtras != null;
    serviceLabelTextView.setVisibility(isService ? View.VISIBLE : View.GONE);
    amountContainerView.setVisibility(isService ? View.GONE : View.VISIBLE);
    imagesRecyclerView.setVisibility(isService ? View.GONE : View.VISIBLE);
    currencySymbolTextView.setText(variables.currency.getSymbolStr());

    if (isService) {
      serviceLabelTextView.setText(serviceFromExtras.label + " - " + serviceFromExtras.getStrFinalPrice(variables));
      ImageKit.showImage(variables.getImageUrl(serviceFromExtras), this, imageView, 0);
    } else {
      // Only the site's gift images as filtered by the global variables; an empty list leaves
      // chosenImage null and the image view untouched.
      List<ImageInterface> images = variables.filterImages(variables.getImageIds());
      if (chosenImage == null && !images.isEmpty()) {
        chosenImage = images.get(0);
      }
      showChosenImage();
      // Tapping an image replaces chosenImage and shows it at once; the action argument is not
      // used.
      setAdapter(imagesRecyclerView, new GiftImageAdapter(this, images, variables), (image, action) -> {
        chosenImage = image;
        showChosenImage();
      });
    }

    emailContainerView.setVisibility(variables.websiteInfo.hasGiftItemMail() ? View.VISIBLE : View.GONE);
    deliveryContainerView.setVisibility(variables.websiteInfo.hasGiftItemDelivery() ? View.VISIBLE : View.GONE);
    // With a delivery charge the button shows the home delivery title, then " (+ ", the formatted
    // charge and ")"; without a charge it shows the title alone.
    deliveryButton.setText(getString(R.string.gift_title_home_delivery)
        + (variables.websiteInfo.hasGiftItemDeliveryCharge()
        ? " (+ " + StringKit.getStrPrice(variables.websiteInfo.giftItemDeliveryCharge(), variables) + ")" : ""));
  }

  private void showChosenImage() {
    if (chosenImage != null) {
      ImageKit.showImage(chosenImage.getUrl(), this, imageView, 0);
    }
  }

  /**
   * E-mail edition: the recipient is chosen on the next screen, which puts the voucher in the
   * basket.
   */
  @OnClick(R.id.voucher_selection_email_button)
  public void onClickEmailButton() {
    // For a service this is its price, so in practice only a refused typed amount stops here,
    // after its error has been shown.
    Float amount = getControlledAmount();
    if (amount == null) {
      return;
    }
    String messageTitle = messageTitleEditText.getText().toString();
    String message = messageEditText.getText().toString();
    // Only the amount edition carries an image URL, which is null when the site offered no image.
    GiftItem giftItem = (serviceFromExtras != null)
        ? GiftItem.createGiftItemServiceEmail(serviceFromExtras, messageTitle, message)
        : GiftItem.createGiftItemAmountEmail(amount, messageTitle, message, chosenImage == null ? null : chosenImage.getUrl());

    Bundle bundle = new Bundle();
    bundle.putSerializable("current_item", giftItem);
    // The voucher travels under "current_item", the same key this screen reads its own argument
    // from.
    navigate(R.id.voucherSelectionToEmailChoice, bundle);
  }

  /**
   * Postal edition: straight to the basket, which asks for the delivery address.
   */
  @OnClick(R.id.voucher_selection_delivery_button)
  public void onClickDeliveryButton() {
    Float amount = getControlledAmount();
    if (amount == null) {
      return;
    }
    String comment = commentEditText.getText().toString();
    GiftItem giftItem = (serviceFromExtras != null)
        ? GiftItem.createGiftItemServiceDelivery(serviceFromExtras, comment)
        : GiftItem.createGiftItemAmountDelivery(amount, comment);

    // addPayableObject appends the gift as a new basket line, saves the basket and broadcasts the
    // change, so no separate save is needed here.
    MyApp.getPrefKit().getSaleCalculation().addPayableObject(giftItem);
    logEventsFireBase.logAddToCart(giftItem);
    selectTabBasket(true);
  }

  /**
   * The voucher's amount (the service's price for a service), or null after showing why the typed
   * amount is refused.
   */
  private Float getControlledAmount() {
    // The amount field is hidden in service mode, so whatever it holds is ignored.
    if (serviceFromExtras != null) {
      return serviceFromExtras.getFinalPrice();
    }
    String value = amountEditText.getText().toString();
    Controls controls = new Controls();
    // controlAmount records whether the text is an acceptable amount, and isOk and
    // showErrorMessage then read that result.
    controls.controlAmount(value);
    if (!controls.isOk()) {
      controls.showErrorMessage();
      return null;
    }
    try {
      return StringKit.getPrice(value);
    } catch (ParseException e) {
      // controlAmount has already parsed it
      return null;
    }
  }
}
