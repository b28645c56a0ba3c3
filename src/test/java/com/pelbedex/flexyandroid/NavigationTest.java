/*
 * Exercises tab switching, forward navigation, Up and Back in MainActivity with the app's
 * navigation graph. After each step it reads the action bar title and looks for the toolbar's Up
 * arrow. Each tab keeps its own stack, so a screen left in one tab is the same instance on return.
 */
package com.pelbedex.flexyandroid;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelbedex.flexyandroid.fragment.BaseItemDetailFragment;
import com.pelbedex.flexyandroid.fragment.CategoryTreeBranchFragment;
import com.pelbedex.flexyandroid.fragment.ConnectionFragment;
import com.pelbedex.flexyandroid.fragment.ContactFragment;
import com.pelbedex.flexyandroid.fragment.FinalConfirmationFragment;
import com.pelbedex.flexyandroid.fragment.ShopFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Issue 5: the navigation stand-in at work in MainActivity, with the app's own graph. */
public class NavigationTest extends AppRunner
{
   @Test
   public void eachTabShowsItsStartScreen()
   {
      launch();
      // The app opens on the booking tab, titled with its category screen's label.
      assertEquals(string(R.string.category_tree_branch_book), title());
      // the account tab's start screen sends a visitor on to the log-in screen
      Class<?>[] screens = {CategoryTreeBranchFragment.class, ShopFragment.class, FinalConfirmationFragment.class,
            ContactFragment.class, ConnectionFragment.class};
      int[] titles = {R.string.category_tree_branch_book, R.string.shop_fragment_label, R.string.fragment_final_confirmation_label,
            R.string.contact_fragment_label, R.string.nav_label_connection};
      // The tabs run 1 to 4 and then 0, so the booking tab's start screen is checked again after
      // returning to it; screens and titles are both indexed by tab.
      for(int tab : new int[] {1, 2, 3, 4, 0})
      {
         selectTab(tab);
         waitForScreen(screens[tab].asSubclass(android.support.v4.app.Fragment.class));
         assertEquals(string(titles[tab]), title());
         // No tab's start screen shows an Up arrow.
         assertNull(upButton());
      }
   }

   @Test
   public void forwardAlongActionsThenBackWithBackAndUp()
   {
      launch();
      clickRow("Coiffure");
      waitForText("Coupe femme");
      assertNotNull(upButton());
      clickRow("Coupe femme");
      BaseItemDetailFragment detail = waitForScreen(BaseItemDetailFragment.class);
      // the arguments came along, and the title is the destination's label
      assertEquals("Coupe femme", ((TextView) detail.getView().findViewById(R.id.service_detail_label)).getText().toString());
      assertEquals(string(R.string.nav_label_base_item_detail), title());

      // another tab keeps its own screens
      selectTab(3);
      waitForScreen(ContactFragment.class);
      selectTab(0);
      // Returning to the booking tab shows the same detail instance, not a new one.
      assertEquals(detail, screen());
      assertEquals(string(R.string.nav_label_base_item_detail), title());

      // Up goes back one level, to the category list that holds both services.
      click(upButton());
      waitForScreen(CategoryTreeBranchFragment.class);
      waitForText("Brushing");
      assertEquals(string(R.string.category_tree_branch_book), title());
      // Back from there reaches the top categories, which show no Up arrow.
      activity.onBackPressed();
      settle();
      waitForText("Soins visage");
      assertNull(upButton());

      // Back at another tab's start screen goes to the booking tab
      selectTab(3);
      activity.onBackPressed();
      settle();
      assertEquals(0, activity.getCurrentPosition());
      waitForScreen(CategoryTreeBranchFragment.class);
   }

   /**
    * The support action bar's title, which holds the current destination's label.
    */
   private String title()
   {
      return activity.getSupportActionBar().getTitle().toString();
   }

   /** The toolbar's Up arrow, when shown. */
   private View upButton()
   {
      // The Up arrow is found as a shown ImageButton child of the toolbar; the result is null when
      // none is shown.
      Toolbar toolbar = activity.findViewById(R.id.toolbar);
      for(int i = 0; i < toolbar.getChildCount(); i++)
      {
         View child = toolbar.getChildAt(i);
         if(child instanceof ImageButton && child.isShown()) return child;
      }
      return null;
   }
}
