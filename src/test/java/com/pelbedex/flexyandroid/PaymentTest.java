/*
 * Drives the basket from a launched app through booking, card payment and the payment
 * confirmation, then checks both the screens and what the server recorded. Customer 7001 is the
 * one logged in by loggedInAtStart, and 7002 the one logged in by paulLoggedInAtStart. Each test
 * logs in, launches and fills the basket with bookService or addFromShop. It then either reaches
 * thanked(), which also checks that the basket was emptied, or asserts that a refusal left the
 * current screen, the basket's single item and the server's counts unchanged. Every successful
 * payWith is preceded by MangoPay.setAcceptCards(true); cardRefused never calls it and gets the
 * card SDK's refusal.
 */
package com.pelbedex.flexyandroid;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mangopay.android.sdk.MangoPay;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.fragment.AddressChoiceFragment;
import com.pelbedex.flexyandroid.fragment.CardPaymentFragment;
import com.pelbedex.flexyandroid.fragment.DeliveryChoiceFragment;
import com.pelbedex.flexyandroid.fragment.FinalConfirmationFragment;
import com.pelbedex.flexyandroid.fragment.PaymentConfirmationFragment;
import com.pelbedex.flexyandroid.fragment.SecurePaymentFragment;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The basket's jobs from the app's start against the backend stand-in: pay booked services or
 * products by card (3-D Secure included), book without paying, pay a deposit, and the refusals.
 */
public class PaymentTest extends BasketRunner
{
   @Test
   public void bookedServicePaidByCard()
   {
      loggedInAtStart();
      launch();
      bookService("Coiffure", "Coupe femme");
      // The confirmation shows the points this booking earns before anything is paid.
      assertTrue(viewWithText("+ 45 pts") != null);
      click(viewWithText(string(R.string.final_confirmation_fragment)));
      MangoPay.setAcceptCards(true);
      payWith(CARD, "123");
      thanked();
      // last() takes the newest booking, so any bookings the customer already held do not matter;
      // the sale hangs under it with the card pay-in result and the payments made.
      JsonObject sale = last(server.customerBookings(7001)).getAsJsonObject("sale");
      assertEquals("SUCCEEDED", sale.getAsJsonObject("resultPayIn").get("status").getAsString());
      // The whole 45 was paid in one card payment, and the points card goes from 40 to 40 + 45 =
      // 85.
      assertEquals(45, sale.getAsJsonArray("payments").get(0).getAsJsonObject().get("price").getAsDouble(), 0.001);
      // the customer's card had 40 points
      assertEquals(85, server.customerSales(7001).get(0).getAsJsonArray("loyaltyCardItems").get(0).getAsJsonObject().get("pts").getAsInt());
   }

   /** Required fields and the card checks come first; then the card SDK refuses: the screen and the basket stay. */
   @Test
   public void cardRefused()
   {
      loggedInAtStart();
      launch();
      bookService("Coiffure", "Coupe femme");
      // Counted before any payment attempt, so the final check shows that the refused payment
      // created no booking.
      int bookings = server.customerBookings(7001).size();
      click(viewWithText(string(R.string.final_confirmation_fragment)));
      CardPaymentFragment card = waitForScreen(CardPaymentFragment.class);
      // Paying with nothing entered is refused, and the card number is the required field
      // reported.
      click(card, R.id.card_payment_button);
      assertEquals(string(R.string.global_field_required) + string(R.string.card_payment_card_number), latestToast());

      // A number that fails the app's own card check gets the invalid-card toast rather than the
      // SDK's refusal.
      payWith("4970101234567890", "123");
      assertEquals(string(R.string.global_invalid_credit_card), latestToast());

      ((EditText) card.getView().findViewById(R.id.card_payment_card_number_edit_text)).setText("");
      // A valid number without setAcceptCards(true) is refused by the card SDK; the refusal
      // arrives asynchronously, hence the waitFor on the toast.
      payWith(CARD, "123");
      waitFor("the refusal", () -> string(R.string.api_error_card_payment_not_validated).equals(latestToast()));
      // After the refusal the user stays on the card screen, with the one booked service still in
      // the basket.
      assertTrue(screen() instanceof CardPaymentFragment);
      assertEquals(1, MyApp.getPrefKit().getSaleCalculation().getNbItems());
      assertEquals(bookings, server.customerBookings(7001).size());
   }

   @Test
   public void productDeliveredAtHome()
   {
      loggedInAtStart();
      launch();
      addFromShop("Shampoing doux 250 ml");
      // A product needs a delivery mode, so the basket offers the delivery choice here instead of
      // payment.
      click(waitForText(string(R.string.final_confirmation_fragment_delivery_choice)));
      DeliveryChoiceFragment delivery = waitForScreen(DeliveryChoiceFragment.class);
      // Continuing with no mode picked is refused with a toast.
      click(delivery, R.id.delivery_choice_button);
      assertEquals(string(R.string.address_choice_mode_livraison), latestToast());
      click(delivery, R.id.delivery_choice_at_home_button);
      // The home option's label ends with the delivery price, 4.9, formatted by StringKit for the
      // salon's settings.
      assertTrue(((TextView) delivery.getView().findViewById(R.id.delivery_choice_at_home_label)).getText().toString()
            .endsWith(StringKit.getStrPrice(4.9f, globalVariables)));
      click(delivery, R.id.delivery_choice_button);
      AddressChoiceFragment address = waitForScreen(AddressChoiceFragment.class);
      EditText address1 = address.getView().findViewById(R.id.address_choice_address1);
      // The address form is pre-filled from the customer's profile.
      assertEquals("5 avenue Victor Hugo", address1.getText().toString());
      address1.setText("");
      // An empty first address line is refused as a required field.
      click(address, R.id.address_choice_button);
      assertEquals(string(R.string.global_field_required) + string(R.string.global_control_an_address), latestToast());
      address1.setText("3 rue des Lilas");
      EditText phone = address.getView().findViewById(R.id.address_choice_phone_number);
      // A number containing letters fails the phone check; the international form set below passes
      // it.
      phone.setText("06 01 AB");
      click(address, R.id.address_choice_button);
      assertEquals(string(R.string.global_field_phone_number_check), latestToast());
      phone.setText("+33 6 01 02 03 04");
      click(address, R.id.address_choice_button);
      CardPaymentFragment card = waitForScreen(CardPaymentFragment.class);
      // The card screen's title shows 17.4 as the amount to pay, which the server's sale price
      // must match after payment.
      assertEquals(string(R.string.card_payment_title_amount_to_pay) + StringKit.getStrPrice(17.4f, globalVariables),
            ((TextView) card.getView().findViewById(R.id.card_payment_title)).getText().toString());
      MangoPay.setAcceptCards(true);
      payWith(CARD, "123");
      thanked();
      assertEquals(9, (int) server.productStock(2101));
      JsonObject sale = last(server.customerSales(7001));
      // The sale records home delivery and the address typed into the form, not the pre-filled
      // one.
      assertEquals("address", sale.get("delivery").getAsString());
      assertEquals("3 rue des Lilas", sale.getAsJsonObject("customer").get("address1").getAsString());
      assertEquals(17.4, sale.get("price").getAsDouble(), 0.001);
   }

   @Test
   public void servicesBookedWithoutPaying()
   {
      loggedInAtStart();
      launch();
      bookService("Coiffure", "Coupe femme");
      // The comment button is tapped before the note is typed into the comment field.
      click(screen().getView().findViewById(R.id.final_confirmation_comment_button));
      ((EditText) screen().getView().findViewById(R.id.final_confirmation_comment)).setText("Frange courte");
      // Choosing to pay at the salon leads to a booking validation with no card step.
      click(viewWithText(string(R.string.final_confirmation_fragment_to_stay)));
      click(waitForText(string(R.string.final_confirrmation_fragment_validate_booking)));
      thanked();
      JsonObject booking = last(server.customerBookings(7001));
      assertEquals("Frange courte", booking.get("comment").getAsString());
      // The booking keeps the comment and the booked service but carries no sale, because nothing
      // was paid.
      assertEquals(1101, booking.getAsJsonArray("bookingServices").get(0).getAsJsonObject().get("serviceId").getAsLong());
      assertNull(booking.get("sale"));
   }

   /** Brushing (25 € on internet) must be paid; Paul's card takes 10 % off: he pays 30 % of 22,50 €. */
   @Test
   public void depositPaid()
   {
      paulLoggedInAtStart();
      launch();
      bookService("Coiffure", "Brushing");
      // Brushing must be paid online, so the pay-at-the-salon choice is absent.
      assertNull(viewWithText(string(R.string.final_confirmation_fragment_to_stay)));
      click(viewWithText(string(R.string.final_confirmation_fragment_acompte)));
      // The deposit choice shows the -30 rate; 30 % of the discounted 22.50 is 6.75, the amount
      // the next check expects.
      waitForText(string(R.string.final_confirmation_fragment_acompte) + StringKit.getStrDiscount(-30));
      assertTrue(viewWithText(StringKit.getStrPrice(6.75f, globalVariables)) != null);
      click(viewWithText(string(R.string.address_choice_proceed_payment)));
      MangoPay.setAcceptCards(true);
      payWith(CARD, "123");
      thanked();
      JsonObject sale = last(server.customerBookings(7002)).getAsJsonObject("sale");
      // The sale is marked advance: its price is the full 22.5, while its single payment is the
      // 6.75 deposit.
      assertEquals("advance", sale.get("status").getAsString());
      assertEquals(22.5, sale.get("price").getAsDouble(), 0.001);
      assertEquals(6.75, sale.getAsJsonArray("payments").get(0).getAsJsonObject().get("price").getAsDouble(), 0.001);
   }

   /** 120 € asks for 3-D Secure: the bank's page is confirmed and its success address ends the payment. */
   @Test
   public void cureWith3DSecure() throws Exception
   {
      loggedInAtStart();
      launch();
      // The cure goes straight to the proceed-payment button, with no delivery choice in between.
      addFromShop("Forfaits", "Forfait 5 brushings");
      click(waitForText(string(R.string.address_choice_proceed_payment)));
      MangoPay.setAcceptCards(true);
      payWith(CARD, "123");
      // The pay-in requires 3-D Secure, and following the bank page's Valider link completes it.
      bankAnswers("Valider");
      thanked();
      assertEquals(120, last(server.customerSales(7001)).get("price").getAsDouble(), 0.001);
   }

   /** The bank refuses: the failure is reported, the basket stays and the server keeps no sale. */
   @Test
   public void secureDeclined() throws Exception
   {
      loggedInAtStart();
      launch();
      // Counted before buying, so the last check shows that the declined payment left no sale on
      // the server.
      int sales = server.customerSales(7001).size();
      addFromShop("Forfaits", "Forfait 5 brushings");
      click(waitForText(string(R.string.address_choice_proceed_payment)));
      MangoPay.setAcceptCards(true);
      payWith(CARD, "123");
      bankAnswers("Refuser");
      // A declined 3-D Secure still ends on the confirmation screen, but with the failure title
      // and with the basket kept.
      waitForScreen(PaymentConfirmationFragment.class);
      waitForText(string(R.string.payment_confirmation_payment_title_ko));
      assertEquals(1, MyApp.getPrefKit().getSaleCalculation().getNbItems());
      assertEquals(sales, server.customerSales(7001).size());
   }

   /** Marie's Brushing is a session of her cure: nothing to pay, the card is skipped. */
   @Test
   public void freeServiceFromCure()
   {
      loggedInAtStart();
      launch();
      bookService("Coiffure", "Brushing");
      click(viewWithText(string(R.string.final_confirmation_fragment)));
      CardPaymentFragment card = waitForScreen(CardPaymentFragment.class);
      // The free-of-charge text replaces the card form, and the card fields are hidden, so the pay
      // button validates without a card.
      waitForText(string(R.string.layout_card_payment_freev2));
      assertEquals(View.GONE, card.getView().findViewById(R.id.card_payment_container).getVisibility());
      click(card, R.id.card_payment_button);
      thanked();
      JsonObject sale = last(server.customerBookings(7001)).getAsJsonObject("sale");
      assertEquals(0, sale.get("price").getAsDouble(), 0.001);
      assertEquals(0, sale.getAsJsonArray("payments").size());
      // The cure's service now has 3 usages, this booking's included.
      assertEquals(3, server.customerSales(7001).get(0).getAsJsonArray("saleCures").get(0).getAsJsonObject()
            .getAsJsonArray("cureItems").get(0).getAsJsonObject().getAsJsonArray("cureItemToServices").get(0).getAsJsonObject()
            .getAsJsonArray("cureItemToServiceUsages").size());
   }

   /**
    * The time is taken meanwhile: booking it is refused; the basket's time then counts as used, which
    * the card payment reports.
    */
   @Test
   public void timeTakenMeanwhile() throws Exception
   {
      loggedInAtStart();
      launch();
      bookService("Coiffure", "Coupe femme");
      // The basket's own booking view response is reused to save another booking for the same time
      // directly through the API.
      SaleCalculation basket = MyApp.getPrefKit().getSaleCalculation();
      new ApiResponse<Booking>(false);
      Booking other = new Booking(new Sale(globalVariables, basket, false), basket.getBookingViewResponse(), false, "");
      // A 200 means the server accepted the other booking, so the basket's time is now taken.
      assertEquals(200, ApiResponse.getApi().onlineSave(other).execute().code());

      click(viewWithText(string(R.string.final_confirmation_fragment_to_stay)));
      click(waitForText(string(R.string.final_confirrmation_fragment_validate_booking)));
      // Validating without paying is refused by the server for that taken time.
      waitFor("the refusal", () -> string(R.string.api_error_final_confirmation_booking_refused).equals(latestToast()));
      // Going back to the basket allows the card path to be tried on the same taken time.
      activity.onBackPressed();
      click(waitForText(string(R.string.final_confirmation_fragment)));
      MangoPay.setAcceptCards(true);
      payWith(CARD, "123");
      // This time the app reports the time as used and stays on the card screen, with the service
      // still in the basket.
      waitFor("the second refusal", () -> string(R.string.toast_booking_view_response_is_used).equals(latestToast()));
      assertTrue(screen() instanceof CardPaymentFragment);
      assertEquals(1, MyApp.getPrefKit().getSaleCalculation().getNbItems());
   }

   // ------------------------------------------------------------------ steps

   private void thanked()
   {
      // Success ends on the confirmation screen with the thank-you text, and the basket drops to 0
      // items, unlike after any refusal.
      waitForScreen(PaymentConfirmationFragment.class);
      waitForText(string(R.string.payment_confirmation_thank_you));
      assertEquals(0, MyApp.getPrefKit().getSaleCalculation().getNbItems());
   }

   /**
    * On the 3-D Secure screen: reads the bank's page the WebView was given, follows its link as the
    * user's tap would, and hands the address it leads to over to the screen's WebViewClient.
    */
   private void bankAnswers(String link) throws Exception
   {
      WebView webView = waitForScreen(SecurePaymentFragment.class).getView().findViewById(R.id.secure_web_view);
      // Waits until the 3-D Secure screen has loaded a page in its WebView; that page must come
      // from the server's /3dsecure/ path.
      String page = waitFor("the bank's page", () -> shadowOf(webView).getLastLoadedUrl());
      assertTrue(page, page.startsWith(server.getUrl() + "/3dsecure/"));
      String html;
      try(InputStream in = new URL(page).openStream(); Scanner scanner = new Scanner(in, "UTF-8"))
      {
         // The \A delimiter makes the whole stream a single token, so next() returns the full
         // page.
         html = scanner.useDelimiter("\\A").next();
      }
      // Group 1 captures the href of the anchor whose text starts with the given label, e.g.
      // Valider or Refuser.
      Matcher href = Pattern.compile("href=\"([^\"]*)\">" + link).matcher(html);
      assertTrue(html, href.find());
      HttpURLConnection tap = (HttpURLConnection) new URL(href.group(1)).openConnection();
      // Redirects are not followed, so the 302 and its Location header, the address that ends the
      // payment, can be read.
      tap.setInstanceFollowRedirects(false);
      assertEquals(302, tap.getResponseCode());
      // The screen loads or leaves it itself: the WebView must not load it again
      assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, tap.getHeaderField("Location")));
   }
}
