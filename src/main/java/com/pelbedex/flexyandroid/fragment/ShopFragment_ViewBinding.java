/*
 * Binds ShopFragment to its layout in two parts. First, eighteen fields (twelve Groups, one
 * ImageView, one TextView and four RecyclerViews) are looked up by id and stored in the fragment.
 * Then six buttons are wired to the fragment's click methods through debounced listeners. Those
 * buttons are held only in this class, so that unbind can detach them after nulling the target and
 * clearing every field.
 */
package com.pelbedex.flexyandroid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

/**
 * A Group takes no taps: the clicks that ShopFragment puts on its groups (offer_button,
 * promo_button_see_next, ...) are bound to the button each group shows.
 */
public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  /**
   * The six button references below exist only so unbind can remove their listeners.
   */
  private View viewOfferGiftButton;

  private View viewOfferServiceButton;

  private View viewPromoSeeNextButton;

  private View viewProductsSeeNextButton;

  private View viewCuresSeeNextButton;

  private View viewLoyaltyCardsSeeNextButton;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    // shopPromoButton is a Group found by the id promo_button_see_next, while the click for
    // promotions is bound further down to a different id, promo_see_next_button.
    target.shopPromoButton = Utils.findRequiredViewAsType(source, R.id.promo_button_see_next, "field 'shopPromoButton'", Group.class);
    target.shopPromoButtonSeeNext = Utils.findRequiredViewAsType(source, R.id.promo_button_see_next_arrow, "field 'shopPromoButtonSeeNext'", Group.class);
    // offerGroup and serviceGroup are Groups; taps in the offer area arrive through
    // offer_gift_button and offer_service_button below.
    target.offerGroup = Utils.findRequiredViewAsType(source, R.id.offer_button, "field 'offerGroup'", Group.class);
    target.offerImageView = Utils.findRequiredViewAsType(source, R.id.offer_image_view, "field 'offerImageView'", ImageView.class);
    target.serviceGroup = Utils.findRequiredViewAsType(source, R.id.service_button, "field 'serviceGroup'", Group.class);
    target.separatorsGroup = Utils.findRequiredViewAsType(source, R.id.separators, "field 'separatorsGroup'", Group.class);
    target.amountGroup = Utils.findRequiredViewAsType(source, R.id.amount_button, "field 'amountGroup'", Group.class);
    target.currencySymbolTextView = Utils.findRequiredViewAsType(source, R.id.text_view_currency_symbol, "field 'currencySymbolTextView'", TextView.class);
    // The four lists are required like every other view here, so a layout missing any of them
    // fails at binding.
    target.promoRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_promotions, "field 'promoRecyclerView'", RecyclerView.class);
    target.productRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_products, "field 'productRecyclerView'", RecyclerView.class);
    target.cureRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_cures, "field 'cureRecyclerView'", RecyclerView.class);
    target.loyaltyCardRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_loyalty_cards, "field 'loyaltyCardRecyclerView'", RecyclerView.class);
    // Products, cures and loyalty cards each get one Group for the see-next area and a second
    // Group for its arrow, as promotions do with shopPromoButton and shopPromoButtonSeeNext.
    target.productGroup = Utils.findRequiredViewAsType(source, R.id.products_button_see_next, "field 'productGroup'", Group.class);
    target.productGroupSeeNext = Utils.findRequiredViewAsType(source, R.id.products_button_see_next_arrow, "field 'productGroupSeeNext'", Group.class);
    target.cureGroup = Utils.findRequiredViewAsType(source, R.id.cures_button_see_next, "field 'cureGroup'", Group.class);
    target.cureGroupSeeNext = Utils.findRequiredViewAsType(source, R.id.cures_button_see_next_arrow, "field 'cureGroupSeeNext'", Group.class);
    target.loyaltyCardGroup = Utils.findRequiredViewAsType(source, R.id.loyalty_cards_button_see_next, "field 'loyaltyCardGroup'", Group.class);
    target.loyaltyCardGroupSeeNext = Utils.findRequiredViewAsType(source, R.id.loyalty_cards_button_see_next_arrow, "field 'loyaltyCardGroupSeeNext'", Group.class);
    // The two offer buttons lead to different handlers: offer_gift_button calls
    // onClickOfferGiftButton, while offer_service_button calls onClickOfferButton.
    view = Utils.findRequiredView(source, R.id.offer_gift_button, "method 'onClickOfferGiftButton'");
    viewOfferGiftButton = view;
    // After one accepted tap on any of these six buttons, further taps are dropped until the main
    // thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfferGiftButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.offer_service_button, "method 'onClickOfferButton'");
    viewOfferServiceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfferButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.promo_see_next_button, "method 'onClickPromoButton'");
    viewPromoSeeNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPromoButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.products_see_next_button, "method 'onClickProductButton'");
    viewProductsSeeNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProductButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.cures_see_next_button, "method 'onClickCureButton'");
    viewCuresSeeNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCureButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_cards_see_next_button, "method 'onClickLoyaltyCardButton'");
    viewLoyaltyCardsSeeNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoyaltyCardButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // The target is nulled before anything is cleared, so a second unbind throws here rather than
    // reaching the button fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopPromoButton = null;
    target.shopPromoButtonSeeNext = null;
    target.offerGroup = null;
    target.offerImageView = null;
    target.serviceGroup = null;
    target.separatorsGroup = null;
    target.amountGroup = null;
    target.currencySymbolTextView = null;
    target.promoRecyclerView = null;
    target.productRecyclerView = null;
    target.cureRecyclerView = null;
    target.loyaltyCardRecyclerView = null;
    target.productGroup = null;
    target.productGroupSeeNext = null;
    target.cureGroup = null;
    target.cureGroupSeeNext = null;
    target.loyaltyCardGroup = null;
    target.loyaltyCardGroupSeeNext = null;

    // Each listener is set to null before the button reference is dropped, so a tap after unbind
    // reaches no handler.
    viewOfferGiftButton.setOnClickListener(null);
    viewOfferGiftButton = null;
    viewOfferServiceButton.setOnClickListener(null);
    viewOfferServiceButton = null;
    viewPromoSeeNextButton.setOnClickListener(null);
    viewPromoSeeNextButton = null;
    viewProductsSeeNextButton.setOnClickListener(null);
    viewProductsSeeNextButton = null;
    viewCuresSeeNextButton.setOnClickListener(null);
    viewCuresSeeNextButton = null;
    viewLoyaltyCardsSeeNextButton.setOnClickListener(null);
    viewLoyaltyCardsSeeNextButton = null;
  }
}
