package com.pelbedex.flexyandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelbedex.flexyandroid.fragment.BaseItemDetailFragment;
import com.pelbedex.flexyandroid.fragment.FinalConfirmationFragment;
import com.pelbedex.flexyandroid.fragment.ItemListFragment;
import com.pelbedex.flexyandroid.fragment.ShopFragment;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop tab: products, cures and loyalty cards into the basket, from the shop's lists and from
 * "see all"; the refusals of the item detail.
 */
public class ShopTest extends BasketRunner
{
   /** Not logged in. The card offered again (from the shop) replaces the one in the basket after asking. */
   @Test
   public void productCureAndLoyaltyCardIntoTheBasket()
   {
      launch();
      ShopFragment shop = backToShop();
      // The lists the shop keeps for its search follow new global variables
      shop.getAllResourcesBeforeSearch(103);
      MyApp.getApiRepository().getGlobalVariables().refreshAll();
      waitFor("the new global variables", () -> !globalVariables.getIsRefreshing());
      Object shampoo = globalVariables.findItemOrCategory(2101, 103);
      // assertSame and ==: after the refresh the shop's lists must hold the refreshed objects, not
      // the previous ones.
      assertSame(shampoo, shop.getPromoResourceBeforeSearch().get(0));
      assertTrue(shop.getAllResourcesBeforeSearch(103).stream().anyMatch(item -> item == shampoo));
      addFrom("Shampoing doux 250 ml"); // a promotion shown in the shop
      assertEquals("1", badge());

      click(backToShop(), R.id.promo_see_next_button);
      waitForText(string(R.string.shop_promo_title));
      addFrom("Forfait 5 brushings");
      assertEquals("2", badge());

      backToShop();
      clickRow("Soins cheveux"); // the products' category
      waitForScreen(ItemListFragment.class);
      // A row recycled for another item shows its detail, in the layout's colour when it is no product
      View row = rowWithText("Shampoing doux 250 ml");
      TextView detail = row.findViewById(R.id.base_item_service_duration);
      // Rebinding to another item must show the detail again.
      rebind(row, globalVariables.findItemOrCategory(2102, 103));
      assertEquals(View.VISIBLE, detail.getVisibility());
      // Item 3101 of 104 is drawn in dark grey.
      rebind(row, globalVariables.findItemOrCategory(3101, 104));
      assertEquals(MyApp.getResourceColor(R.color.dark_gray), detail.getCurrentTextColor());
      // Bound back to 2101 so that the row shows the item it was built for.
      rebind(row, globalVariables.findItemOrCategory(2101, 103));
      addFrom("Masque réparateur");
      assertEquals("3", badge());

      // Searching shows only the loyalty cards, with their "see all"
      shop = backToShop();
      MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.app_bar_search);
      search.expandActionView();
      ((SearchView) search.getActionView()).setQuery("fidélité", false);
      // Lets the search filter apply before the lists are checked.
      settle();
      assertEquals(View.GONE, shop.getView().findViewById(R.id.recycler_view_promotions).getVisibility());
      assertEquals(View.GONE, shop.getView().findViewById(R.id.recycler_view_products).getVisibility());
      click(shop, R.id.loyalty_cards_see_next_button);
      waitForScreen(ItemListFragment.class);
      addFrom("Carte fidélité points");
      assertEquals("4", badge());

      search.collapseActionView();
      backToShop();
      clickRow("Carte fidélité points");
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_book_button);
      // The basket holds one loyalty card: confirming replaces it, so the count stays 4.
      AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(string(R.string.popup_loyalty_card_replace), shadowOf(replace).getMessage().toString());
      click(replace.getButton(DialogInterface.BUTTON_POSITIVE));
      waitForScreen(FinalConfirmationFragment.class);
      assertEquals("4", badge());
      List<SaleLoyaltyCard> cards = MyApp.getPrefKit().getSaleCalculation().getList(Consts.TYPE_LOYALTY_CARD);
      assertEquals(1, cards.size());
      for(String line : new String[] {"Shampoing doux 250 ml", "Forfait 5 brushings", "Masque réparateur", "Carte fidélité points"})
      {
         assertNotNull(line, viewWithText(line));
      }

      // Emptied while the app is behind another screen: the badge follows on return
      controller.pause();
      MyApp.getPrefKit().getSaleCalculation().removeAllPayableObjects();
      settle();
      controller.resume();
      // A hidden badge reads as "".
      assertEquals("", badge());
   }

   /** Logged in (the customer has an active loyalty card): the last one in stock, a product not sold online, a second card. */
   @Test
   public void refusals()
   {
      loggedInAtStart();
      launch();
      backToShop();
      clickRow("Soins cheveux");
      // Stock 1: once it is in the basket, no more can be added.
      addFrom("Masque réparateur"); // stock 1
      assertEquals("1", badge());

      backToShop();
      clickRow("Soins cheveux");
      refused("Masque réparateur", string(R.string.base_item_fragment_product_restocking));
      assertEquals(string(R.string.product_restocking),
            ((TextView) screen().getView().findViewById(R.id.service_detail_service_duration)).getText().toString());
      backToShop();
      clickRow("Soins cheveux");
      refused("Huile précieuse", string(R.string.base_item_detail_fragment_buy_product));
      backToShop();
      // Refused because the customer already holds an active card.
      refused("Carte fidélité points", string(R.string.base_item_fragment_loyalty_card_active) + "(Carte fidélité points)"
            + string(R.string.base_item_fragment_loyalty_card_active_once));
      assertEquals("1", badge());
      assertEquals(1, MyApp.getPrefKit().getSaleCalculation().getNbItems());
   }

   // ------------------------------------------------------------------ steps

   /** Opens the row's item and adds it: ends on the basket. */
   private void addFrom(String row)
   {
      clickRow(row);
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_book_button);
      waitForScreen(FinalConfirmationFragment.class);
   }

   /** Opens the row's item, taps "add": the toast tells why not, the detail stays. */
   private void refused(String row, String message)
   {
      clickRow(row);
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_book_button);
      assertEquals(message, latestToast());
      assertTrue(screen() instanceof BaseItemDetailFragment);
   }

   /** The shop tab, back at its first screen. */
   private ShopFragment backToShop()
   {
      selectTab(1);
      // Goes back until the shop's first screen; settle lets each step finish before the next
      // check.
      while(!(screen() instanceof ShopFragment))
      {
         activity.onBackPressed();
         settle();
      }
      return waitForScreen(ShopFragment.class);
   }

   private String badge()
   {
      // Tab 2 carries the basket's count; it is hidden when the basket is empty.
      TextView badge = ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).getCustomView().findViewById(R.id.basket_number_textView);
      return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
   }
}
