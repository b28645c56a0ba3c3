/*
 * Checks the basket tab against the basket object it shows: lines are put in either the way the
 * detail screens do or through the booking steps, then the shown texts and the basket's own totals
 * are compared. The basket is read through the preferences kit on every use, so each assertion
 * sees what the kit returns at that moment. Prices follow from the seed: the shampoo (2101) is
 * 12.50 and the masque (2102) 19.80, as the deletions and totals below bear out.
 */
package com.pelbedex.flexyandroid;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbedex.flexyandroid.fragment.BookingParamsFragment;
import com.pelbedex.flexyandroid.fragment.ConnectionFragment;
import com.pelbedex.flexyandroid.fragment.FinalConfirmationFragment;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The basket tab (FinalConfirmationFragment) and the basket's rules (SaleCalculation) as the
 * screens use them.
 */
public class BasketTest extends BasketRunner
{
   /** Articles sorted, internet price, one line deleted; every basket button needs a login. */
   @Test
   public void articlesAndLogin()
   {
      launch();
      add(2101);
      add(2102);
      selectTab(2);
      FinalConfirmationFragment screen = waitForScreen(FinalConfirmationFragment.class);
      RecyclerView articles = screen.getView().findViewById(R.id.final_confirmation_recycler_view_articles);
      // The shampoo went in first, yet the masque is the first row: the rows follow their labels,
      // not the order of adding.
      assertEquals("Masque réparateur", text(articles.getChildAt(0), R.id.base_item_description));
      assertEquals("Shampoing doux 250 ml", text(articles.getChildAt(1), R.id.base_item_description));
      assertEquals(price(32.3f), text(screen.getView(), R.id.final_confirmation_price));
      assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.final_confirmation_service_none).getVisibility());

      click(articles.getChildAt(0).findViewById(R.id.base_item_service_delete));
      // Deleting the masque row leaves 32.30 − 19.80 = 12.50 and a single item.
      assertEquals(price(12.5f), text(screen.getView(), R.id.final_confirmation_price));
      assertEquals(1, basket().getNbItems());

      // Nobody is logged in, so the delivery button leads to the connection screen instead of any
      // payment step.
      click(viewWithText(string(R.string.final_confirmation_fragment_delivery_choice)));
      waitForScreen(ConnectionFragment.class);
   }

   /** The booked services' day and time; "update" goes back to the booking; "delete" asks first. */
   @Test
   public void servicesBlock()
   {
      loggedInAtStart();
      launch();
      bookService("Coiffure", "Coupe femme");
      View view = screen().getView();
      // The shown date and start time come straight from the booking response the basket keeps.
      assertEquals(basket().getBookingViewResponse().getStrDate(), text(view, R.id.final_confirmation_service_date));
      assertEquals(basket().getBookingViewResponse().period.start.toString(), text(view, R.id.final_confirmation_service_period));

      click(view.findViewById(R.id.final_confirmation_service_update_button));
      waitForScreen(BookingParamsFragment.class);
      waitForText("Coupe femme");

      selectTab(2);
      click(waitForScreen(FinalConfirmationFragment.class), R.id.final_confirmation_service_delete_button);
      // The negative button keeps the service, so the count stays at 1; only the positive one
      // below empties the basket.
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      settle();
      assertEquals(1, basket().getNbItems());
      click(view.findViewById(R.id.final_confirmation_service_delete_button));
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settle();
      assertTrue(basket().isEmpty());
      // With the basket empty, the "none" placeholder shows and both button areas are gone.
      assertEquals(View.VISIBLE, view.findViewById(R.id.final_confirmation_service_none).getVisibility());
      assertEquals(View.GONE, view.findViewById(R.id.final_confirmation_one_button).getVisibility());
      assertEquals(View.GONE, view.findViewById(R.id.final_confirmation_two_button_group).getVisibility());
   }

   /**
    * Paul's card has reached its goal: 10 % off every line but the shipping, no points earned.
    * Lines are found again by id from another copy of the basket; shipping comes with a delivery
    * address.
    */
   @Test
   public void pricesLoyaltyAndShipping()
   {
      paulLoggedInAtStart();
      launch();
      add(2102);
      add(2101);
      add(2101);
      assertEquals(3, basket().getNbItems());
      assertEquals(2, basket().getQuantityOrdered(2101L));
      assertEquals(10, basket().getLoyaltyDiscountPercent(), 0.001);
      assertEquals(0, basket().getLoyaltyGainedLoyaltyPts());
      // Two shampoos and one masque make 12.50 × 2 + 19.80 = 44.80; 10 % off gives 40.32, and
      // 40.32 / 1.2 = 33.60 before tax.
      assertEquals(40.32, basket().getTotalPrice(), 0.001);
      assertEquals(33.6, basket().getTotalPriceHT(), 0.001);
      assertEquals(Sale.SALE_DELIVERY_SITE, basket().getDelivery());

      selectTab(2);
      View view = waitForScreen(FinalConfirmationFragment.class).getView();
      assertEquals(string(R.string.final_confirmation_label_loyalty_discount), text(view, R.id.final_confirmation_label_discount));
      assertEquals(StringKit.getStrDiscount(10), text(view, R.id.final_confirmation_discount));
      assertEquals(price(40.32f), text(view, R.id.final_confirmation_price));
      assertEquals(string(R.string.final_confirmation_fragment_delivery_choice), text(view, R.id.final_confirmation_one_button));

      List<PayableObject> shampoos = basket().getList(103);
      // Removing the last shampoo line leaves one of each article.
      basket().removePayableObject(shampoos.get(shampoos.size() - 1));
      assertEquals(1, basket().getQuantityOrdered(2101L));
      Customer address = new Customer();
      address.address1 = "3 rue des Lilas";
      basket().setAddressToDeliver(address);
      assertEquals(Sale.SALE_DELIVERY_ADDRESS, basket().getDelivery());
      // Setting an address switches the delivery to the address; the shipping line costs 4.90 and
      // takes no loyalty discount: (19.80 + 12.50) × 0.9 = 29.07, plus 4.90.
      assertEquals(4.9, basket().computeFinalPrice(107), 0.001);
      assertEquals(29.07 + 4.9, basket().getTotalPrice(), 0.001);

      // A sale built from the basket carries the same discount, the card's item id and a single
      // payment for the whole 33.97.
      Sale sale = new Sale(globalVariables, basket(), true);
      assertEquals(3, sale.saleProducts.size());
      assertEquals(10, sale.discountPercent, 0.001);
      assertEquals(8102, (long) sale.loyaltyCardItemId);
      assertEquals(Sale.SALE_STATUS_SOLD_PROCESS, sale.status);
      assertEquals(29.07 + 4.9, sale.payments.get(0).price, 0.001);

      // were his card a 5 € subscription: 5 € off the lines, as the basket's loyalty line shows
      globalVariables.activeLoyaltyCard.type = "subs";
      globalVariables.activeLoyaltyCard.goalType = "discountValue";
      globalVariables.activeLoyaltyCard.goalAmount = 5;
      // The basket reads the card from the global variables when it totals, so no line is added
      // again: 32.30 − 5 + 4.90 = 32.20.
      assertEquals(32.3 - 5 + 4.9, basket().getTotalPrice(), 0.001);
   }

   // ------------------------------------------------------------------ steps

   private static SaleCalculation basket()
   {
      return MyApp.getPrefKit().getSaleCalculation();
   }

   /** Adds a product line as its detail screen does. */
   private void add(long productId)
   {
      // Looks the product up by id among the items the second argument selects, then wraps it as a
      // payable line before adding it.
      basket().addPayableObject(globalVariables.getPayableObject((BaseItem) globalVariables.findItemOrCategory(productId, 103)));
   }

   private String price(float price)
   {
      // Formats as the screens do, so the expected texts follow the app's currency and locale
      // settings.
      return StringKit.getStrPrice(price, globalVariables);
   }

   private static String text(View view, int id)
   {
      // Throws a ClassCastException if the id is not a TextView and a NullPointerException if it
      // is absent from the view.
      return ((TextView) view.findViewById(id)).getText().toString();
   }
}
