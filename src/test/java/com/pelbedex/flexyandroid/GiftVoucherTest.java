/*
 * Walks the two gift purchase flows end to end against the stub server and checks what it stores.
 * A signed-in customer chooses an amount or a service, then a recipient or a delivery address, and
 * pays by card. The new voucher is read back through the app's future-bookings data and through
 * the server's sales and outbox. fromShop opens the shop tab, type sets field text, pay accepts
 * the card and waits for the thanks, and boughtGift finds the new voucher by price. The third test
 * runs as a visitor so that each validation stops the flow.
 */
package com.pelbedex.flexyandroid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mangopay.android.sdk.MangoPay;
import com.pelbedex.flexyandroid.fragment.AddressChoiceFragment;
import com.pelbedex.flexyandroid.fragment.BaseItemDetailFragment;
import com.pelbedex.flexyandroid.fragment.CardPaymentFragment;
import com.pelbedex.flexyandroid.fragment.EmailChoiceFragment;
import com.pelbedex.flexyandroid.fragment.FinalConfirmationFragment;
import com.pelbedex.flexyandroid.fragment.PaymentConfirmationFragment;
import com.pelbedex.flexyandroid.fragment.ShopFragment;
import com.pelbedex.flexyandroid.fragment.VoucherSelectionFragment;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Gift vouchers from the shop tab: an amount by e-mail, a service by post, each paid and then
 * listed in the buyer's gift items; the voucher and recipient checks.
 */
public class GiftVoucherTest extends BasketRunner
{
   @Test
   public void amountByEmailToSomeoneElse()
   {
      loggedInAtStart();
      launch();
      fromShop(R.id.offer_gift_button);
      VoucherSelectionFragment voucher = waitForScreen(VoucherSelectionFragment.class);
      RecyclerView images = voucher.getView().findViewById(R.id.voucher_selection_images_recycler_view);
      assertEquals(3, images.getChildCount()); // giftImageIds: two images and a company image
      // The second image is chosen, which the stored imageUrl later reflects as img-gift-2.
      click(images.getChildAt(1));
      type(voucher, R.id.voucher_selection_amount, "50");
      type(voucher, R.id.voucher_selection_message_title, "Joyeux anniversaire");
      type(voucher, R.id.voucher_selection_message, "Profite bien !");
      click(voucher, R.id.voucher_selection_email_button);

      EmailChoiceFragment email = waitForScreen(EmailChoiceFragment.class);
      click(email, R.id.email_choice_other_person_button);
      type(email, R.id.email_choice_other_person_last_name, "Durand");
      type(email, R.id.email_choice_other_person_first_name, "Léa");
      type(email, R.id.email_choice_other_person_email, "lea@example.org");
      click(email, R.id.email_choice_button);

      waitForScreen(FinalConfirmationFragment.class);
      waitForText(string(R.string.gift_title_home_email_delivery));
      // Payment is reached from the basket screen through the button carrying this proceed text.
      click(waitForText(string(R.string.address_choice_proceed_payment)));
      pay();

      GiftItem gift = boughtGift(50);
      assertEquals(GiftItem.GIFT_ITEM_DELIVERY_EMAIL, gift.editionType);
      assertEquals("lea@example.org", gift.customer.email);
      assertEquals("Joyeux anniversaire", gift.messageTitle);
      assertTrue(gift.imageUrl, gift.imageUrl.endsWith("/static/img-gift-2.png"));
      // The server's outbox must hold a mail naming both the recipient and the new voucher's code.
      assertTrue(server.outbox().stream().anyMatch(mail -> mail.toString().contains("lea@example.org") && mail.toString().contains(gift.code)));
   }

   @Test
   public void serviceByPost()
   {
      loggedInAtStart();
      launch();
      fromShop(R.id.offer_service_button);
      clickRow("Coiffure");
      clickRow("Coupe femme");
      VoucherSelectionFragment voucher = waitForScreen(VoucherSelectionFragment.class);
      // A service voucher takes its price from the service, so the amount field is hidden.
      assertEquals(View.GONE, voucher.getView().findViewById(R.id.voucher_selection_amount_container).getVisibility());
      type(voucher, R.id.voucher_selection_comment, "Pour maman");
      click(voucher, R.id.voucher_selection_delivery_button);

      waitForScreen(FinalConfirmationFragment.class);
      click(waitForText(string(R.string.delivery_choice_add_delivery_address)));
      click(waitForScreen(AddressChoiceFragment.class), R.id.address_choice_button);
      CardPaymentFragment card = waitForScreen(CardPaymentFragment.class);
      // The amount to pay is the 45 service price plus 3.5 shipping, 48.5, formatted like any
      // other price.
      assertEquals(string(R.string.card_payment_title_amount_to_pay) + StringKit.getStrPrice(48.5f, globalVariables),
            ((TextView) card.getView().findViewById(R.id.card_payment_title)).getText().toString());
      pay();

      // The voucher itself is worth 45; the shipping appears only on the sale.
      GiftItem gift = boughtGift(45);
      assertEquals(GiftItem.GIFT_ITEM_DELIVERY_DELIVERY, gift.editionType);
      assertEquals(Long.valueOf(1101), gift.serviceId);
      assertEquals("Pour maman", gift.comment);
      // The latest sale of customer 7001 holds the shipping line first, then the delivery mode and
      // the customer's address.
      JsonObject sale = last(server.customerSales(7001));
      assertEquals(3.5, sale.getAsJsonArray("saleProducts").get(0).getAsJsonObject().get("price").getAsDouble(), 0.001); // shipping
      assertEquals("address", sale.get("delivery").getAsString());
      assertEquals("5 avenue Victor Hugo", sale.getAsJsonObject("customer").get("address1").getAsString());
   }

   /** Amount (zero, over 5000), then recipient (none chosen, e-mail empty); the detail's "offer" leads here too. */
   @Test
   public void voucherAndRecipientChecks()
   {
      launch();
      fromShop(R.id.offer_gift_button);
      VoucherSelectionFragment voucher = waitForScreen(VoucherSelectionFragment.class);
      // Zero fails the positive-amount check.
      type(voucher, R.id.voucher_selection_amount, "0");
      click(voucher, R.id.voucher_selection_email_button);
      assertEquals(string(R.string.global_field_positive_amount), latestToast());
      // 5000,50 has a valid format but exceeds the 5000 limit.
      type(voucher, R.id.voucher_selection_amount, "5000,50");
      click(voucher, R.id.voucher_selection_delivery_button);
      assertEquals(string(R.string.global_field_amount_too_high), latestToast());
      type(voucher, R.id.voucher_selection_amount, "12a");
      click(voucher, R.id.voucher_selection_delivery_button);
      assertEquals(string(R.string.global_invalid_amount), latestToast());
      // 5000 is exactly the limit and passes, so the e-mail screen opens.
      type(voucher, R.id.voucher_selection_amount, "5000");
      click(voucher, R.id.voucher_selection_email_button);

      EmailChoiceFragment email = waitForScreen(EmailChoiceFragment.class);
      // No recipient option has been chosen yet.
      click(email, R.id.email_choice_button);
      assertEquals(string(R.string.email_choice_fragment_recipient), latestToast());
      // "Yourself" needs a signed-in customer
      click(email, R.id.email_choice_yourself_button);
      click(email, R.id.email_choice_button);
      // As a visitor, choosing yourself puts nothing in the basket.
      assertEquals(0, MyApp.getPrefKit().getSaleCalculation().getNbItems());
      click(email, R.id.email_choice_other_person_button);
      type(email, R.id.email_choice_other_person_last_name, "Durand");
      type(email, R.id.email_choice_other_person_first_name, "Léa");
      click(email, R.id.email_choice_button);
      assertEquals(string(R.string.global_field_required) + string(R.string.email_choice_fragment_recipient_email), latestToast());
      // The flow stays on the e-mail screen and the basket stays empty.
      assertTrue(screen() instanceof EmailChoiceFragment);
      assertEquals(0, MyApp.getPrefKit().getSaleCalculation().getNbItems());

      // A service's detail offers it: the voucher is the service's, no amount to type
      selectTab(0);
      clickRow("Coiffure");
      clickRow("Brushing");
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_offer_button);
      voucher = waitForScreen(VoucherSelectionFragment.class);
      // The voucher line shows the service name and its price in place of a typed amount.
      waitForText("Brushing - " + StringKit.getStrPrice(25, globalVariables));
      click(voucher, R.id.voucher_selection_delivery_button);
      waitForScreen(FinalConfirmationFragment.class);
      waitForText(StringKit.getStrPrice(25, globalVariables));
   }

   // ------------------------------------------------------------------ steps

   /** Taps this button of the shop's gift block. */
   private void fromShop(int button)
   {
      // Tab 1 is the shop.
      selectTab(1);
      click(waitForScreen(ShopFragment.class), button);
   }

   /**
    * Sets the text directly, without key events.
    */
   private void type(android.support.v4.app.Fragment screen, int id, String text)
   {
      ((EditText) screen.getView().findViewById(id)).setText(text);
   }

   /** Pays on the card screen (card accepted); waits for the thanks. */
   private void pay()
   {
      // Makes the card SDK accept the card, so the flow reaches the confirmation screen.
      MangoPay.setAcceptCards(true);
      payWith(CARD, "123");
      waitForScreen(PaymentConfirmationFragment.class);
      waitForText(string(R.string.payment_confirmation_thank_you));
   }

   /** The customer's gift items as the app reads them (account tab): the new one of this price, with its code and validity. */
   private GiftItem boughtGift(float price)
   {
      List<HistoryBookingVariables> read = new ArrayList<>();
      // observeForever receives the LiveData's values without a lifecycle owner; only the first
      // value received is searched.
      MyApp.getApiRepository().getFutureBookingsLiveData().observeForever(read::add);
      waitFor("the gift items", () -> !read.isEmpty());
      GiftItem found = null;
      for(GiftItem gift : read.get(0).giftItems)
      {
         // Gifts with no sale, and the one of sale 8004, are skipped. The price must match
         // exactly, and if several gifts match, the last one wins.
         if(gift.saleId != null && gift.saleId != 8004 && gift.price == price)
         {
            found = gift;
         }
      }
      assertNotNull("no new gift item of " + price, found);
      assertTrue(found.code.startsWith("GIFT-"));
      long inOneYear = DateTime.now().plusMonths(12).getMillis();
      // The validity must fall within one day of twelve months from now.
      assertTrue(Math.abs(found.validityDate - inOneYear) < 24 * 3600 * 1000L);
      return found;
   }
}
