package com.pelbedex.flexyandroid;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.mangopay.android.sdk.MangoPay;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.fragment.BaseItemDetailFragment;
import com.pelbedex.flexyandroid.fragment.BookDateFragment;
import com.pelbedex.flexyandroid.fragment.BookingParamsFragment;
import com.pelbedex.flexyandroid.fragment.CardPaymentFragment;
import com.pelbedex.flexyandroid.fragment.FinalConfirmationFragment;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.util.MyApp;

import org.joda.time.DateTime;
import org.junit.After;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Steps of the basket tests: fill the basket through the booking or shop screens, pay on the card
 * screen. The card SDK stand-in is set back to refusing after each test.
 */
public abstract class BasketRunner extends AppRunner
{
   /** A well-formed card number (Luhn). */
   static final String CARD = "4970101234567893";

   /**
    * Card acceptance is switched through a static call, so it outlives the test that turned it on;
    * setting it back here keeps the next test starting from refusal.
    */
   @After
   public void refuseCards()
   {
      MangoPay.setAcceptCards(false);
   }

   /** Paul: his loyalty card has reached its goal (10 % off), he has no cure. */
   protected void paulLoggedInAtStart()
   {
      // Stored before launch so the app starts already logged in as this customer.
      MyApp.getPrefKit().setCustomerCredientials(new CustomerCredentials(null, "paul@demosalon.example", "Paul1234", null, ""));
   }

   /**
    * Books the service on the first free time the booking screens offer without a time discount
    * (the seed has one on Tuesday afternoons), so prices don't depend on the day; ends on the basket.
    */
   protected void bookService(String category, String service)
   {
      selectTab(0);
      clickRow(category);
      clickRow(service);
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_book_button);
      click(waitForScreen(BookingParamsFragment.class), R.id.booking_params_go_to_book_date_button);
      RecyclerView times = waitForScreen(BookDateFragment.class).getView().findViewById(R.id.book_date_recycler_view);
      // The times arrive asynchronously, so the adapter is read only once rows exist.
      waitFor("free times", () -> times.getChildCount() > 0);
      GenericRecyclerViewAdapter<?, ?> adapter = (GenericRecyclerViewAdapter<?, ?>) times.getAdapter();
      int position = 0;
      // Discounted times are skipped so the basket price is the plain one. This assumes at least
      // one undiscounted time among the loaded rows.
      while(((BookingTime) adapter.getContent(position)).discountPercent > 0)
      {
         position++;
      }
      // RecyclerView binds only rows on screen. Without the scroll and settle,
      // findViewHolderForAdapterPosition returns null for a row further down.
      times.scrollToPosition(position);
      settle();
      click(times.findViewHolderForAdapterPosition(position).itemView);
      waitForScreen(FinalConfirmationFragment.class);
   }

   /** Opens the item from the shop tab (through these rows) and adds it; ends on the basket. */
   protected void addFromShop(String... rows)
   {
      selectTab(1);
      for(String row : rows)
      {
         clickRow(row);
      }
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_book_button);
      waitForScreen(FinalConfirmationFragment.class);
   }

   /** Types the card number and CVV, picks March two years ahead (if no expiry yet), then taps "pay". */
   protected void payWith(String number, String cvv)
   {
      CardPaymentFragment card = waitForScreen(CardPaymentFragment.class);
      EditText numberField = card.getView().findViewById(R.id.card_payment_card_number_edit_text);
      for(char c : number.toCharArray())
      {
         // The number is added one character at a time, so any watcher on the field runs per
         // keystroke as with typing, not once for the whole number.
         numberField.append("" + c);
      }
      EditText expiry = card.getView().findViewById(R.id.card_payment_expiration_date_edit_text);
      // The expiry may already be filled; in that case the picker is not opened again.
      if(expiry.getText().length() == 0)
      {
         click(expiry);
         // The picker is found by its fragment tag, so this string must match the tag the card
         // screen uses.
         AlertDialog dialog = (AlertDialog) ((DialogFragment) card.getFragmentManager().findFragmentByTag("MonthYearPicker")).getDialog();
         List<NumberPicker> pickers = new ArrayList<>();
         // Pickers are collected in layout order; the next lines take index 0 as the month and
         // index 1 as the year.
         collect(dialog.getWindow().getDecorView(), pickers);
         // Two years ahead keeps the card unexpired whatever day the test runs.
         int year = DateTime.now().getYear() + 2;
         pickers.get(0).setValue(3);
         pickers.get(1).setValue(year);
         click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
         // The field reads "MM/yyyy": month 3 gives "03/" followed by the year.
         assertEquals("03/" + year, expiry.getText().toString());
      }
      ((EditText) card.getView().findViewById(R.id.card_payment_cvv_edit_text)).setText(cvv);
      click(card, R.id.card_payment_button);
   }

   /**
    * Depth-first walk of the dialog's views. A NumberPicker is itself a ViewGroup, so it is added
    * without descending into its inner widgets.
    */
   private static void collect(View view, List<NumberPicker> pickers)
   {
      if(view instanceof NumberPicker)
      {
         pickers.add((NumberPicker) view);
      }
      else if(view instanceof ViewGroup)
      {
         for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
         {
            collect(((ViewGroup) view).getChildAt(i), pickers);
         }
      }
   }

   /** The newest record (highest id). */
   protected static JsonObject last(List<JsonObject> records)
   {
      // Ids compare as numbers. get() throws on an empty list, and every record must carry an
      // "id".
      return records.stream().max((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong())).get();
   }
}
