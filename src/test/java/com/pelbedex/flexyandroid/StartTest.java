package com.pelbedex.flexyandroid;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start against the backend stand-in, and the messages of the calls that fail.
 */
public class StartTest extends AppRunner
{
   @Test
   public void startLoadsAndShowsTheCatalogue()
   {
      launch();
      // assertEquals on lists compares element by element in order, so the visible categories must
      // come as Coiffure, then Soins visage.
      List<String> seedCategories = Arrays.asList("Coiffure", "Soins visage");
      List<String> loaded = new ArrayList<>();
      for(Category category : globalVariables.getRootCategory(Consts.TYPE_SERVICE).getVisibleCategories())
      {
         loaded.add(category.label);
      }
      assertEquals(seedCategories, loaded);
      // The test expects exactly 3 visible product items across the product catalogue.
      assertEquals(3, globalVariables.getAllVisibleItems(Consts.TYPE_PRODUCT).size());

      RecyclerView list = activity.findViewById(R.id.category_tree_branch_recycler_view);
      // The wait needs exactly as many rows as seed labels; with three rows against two labels it
      // would keep waiting.
      waitFor("the categories", () -> list.getChildCount() == seedCategories.size());
      for(int i = 0; i < seedCategories.size(); i++)
      {
         // Row i must show label i, so the order on screen must match the order in the global
         // variables.
         assertEquals(seedCategories.get(i), ((TextView) list.getChildAt(i).findViewById(R.id.category_description)).getText().toString());
      }
      assertEquals(string(R.string.category_tree_branch_book), activity.getSupportActionBar().getTitle().toString());

      // Five tabs, the booking one selected (its filled icon), the basket badge hidden
      int[] labels = {R.string.category_tree_branch_book, R.string.shop_fragment_label, R.string.fragment_final_confirmation_label,
            R.string.contact_fragment_label, R.string.fragment_profil_label};
      int[] icons = {R.drawable.icon_calendar_tab, R.drawable.icon_shop_outline, R.drawable.icon_basket_outline,
            R.drawable.icon_contact_outline, R.drawable.icon_account_outline};
      TabLayout tabs = activity.findViewById(R.id.tabLayout);
      assertEquals(5, tabs.getTabCount());
      for(int i = 0; i < 5; i++)
      {
         View tab = tabs.getTabAt(i).getCustomView();
         assertEquals(string(labels[i]), ((TextView) tab.findViewById(R.id.tab_text_view)).getText().toString());
         // getCreatedFromResId() gives the resource the drawable was loaded from. The first tab
         // expects icon_calendar_tab, and the others their outline icons.
         assertEquals(icons[i], shadowOf(((ImageView) tab.findViewById(R.id.tab_image_view)).getDrawable()).getCreatedFromResId());
      }
      // Not VISIBLE accepts either INVISIBLE or GONE for the badge.
      assertNotEquals(View.VISIBLE, tabs.getTabAt(2).getCustomView().findViewById(R.id.basket_number_textView).getVisibility());

      // A customer refresh publishes the variables once more, not once per sales load
      List<GlobalVariables> published = new ArrayList<>();
      // observeForever needs no lifecycle owner. Values still refreshing are skipped, so only
      // finished states are counted.
      MyApp.getApiRepository().getGlobalVariables().observeForever(value -> {
         if(!value.getIsRefreshing()) published.add(value);
      });
      MyApp.getApiRepository().getGlobalVariables().refreshCustomerInfo();
      settle();
      // LiveData hands the current value to a new observer, which makes one entry, and the refresh
      // adds the second. One publication per sales load would raise the count above 2.
      assertEquals(2, published.size());
   }

   @Test
   public void failedCallsShowTheirMessages()
   {
      // An unknown public key
      new ApiResponse<List<HumanResource>>(true, false, "pk_unknown").customCall(ApiResponse.getApi().getAllHumanResources(), recorder());
      assertEquals(string(R.string.api_error_401), nextMessage());

      // A conflict: the e-mail is already registered
      RegisterCustomer customer = new RegisterCustomer();
      customer.email = CUSTOMER_EMAIL;
      customer.password = "Autre5678";
      customer.firstName = "Camille";
      customer.lastName = "Martin";
      customer.isCGVAccepted = true;
      // All the other fields are filled in, so the only expected failure is the already-registered
      // e-mail, which maps to the 40900 message.
      new ApiResponse<AuthenticatedUserToken>(true, false, "pk_demosalon_0001").customCall(ApiResponse.getApi().register(customer), recorder());
      assertEquals(string(R.string.api_error_40900), nextMessage());

      // The app started with the server stopped
      server.stop();
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      activity = controller.get();
      waitFor("the no-connection message", () -> string(R.string.api_error_no_connection).equals(latestToast()));
   }

   /**
    * This queue is filled by recorder() and emptied from its head by nextMessage().
    */
   private final List<String> messages = new ArrayList<>();

   /** Keeps the message each call ends with ("success" when it succeeds). */
   private <T> ApiInterface<T> recorder()
   {
      return new ApiInterface<T>()
      {
         @Override
         public void onSuccess(T response)
         {
         }

         @Override
         public void onComplete(String errorMessage)
         {
            // Only onComplete adds an entry, and a null error message is stored as "success".
            messages.add(errorMessage == null ? "success" : errorMessage);
         }
      };
   }

   private String nextMessage()
   {
      waitFor("the call's end", () -> !messages.isEmpty());
      // Removing index 0 returns messages oldest first, so each assertion reads the message of the
      // call made just before it.
      return messages.remove(0);
   }
}
