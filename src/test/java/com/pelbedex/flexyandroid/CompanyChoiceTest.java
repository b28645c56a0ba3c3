/*
 * Drives a two-company seed through the company chooser. At first launch the main screen starts
 * the chooser activity; choose picks a row, follows the restart intent into a fresh MainActivity,
 * and the test then checks which company's categories are shown. Tapping the company line reopens
 * the same chooser, so choose runs twice. Each time it must leave the runner's controller and
 * activity pointing at the new MainActivity instance.
 */
package com.pelbedex.flexyandroid;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbedex.flexyandroid.fragment.CategoryTreeBranchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A two-company install: the company is asked for at the first start and can be changed from the company line. */
public class CompanyChoiceTest extends AppRunner
{
   @Override
   protected String seed()
   {
      return "stubs/backend/seed-multi.json";
   }

   @Test
   public void firstStartAsksForTheCompanyAndTheCompanyLineChangesIt()
   {
      launch();
      waitForScreen(CategoryTreeBranchFragment.class);
      choose("Salon Sud");
      waitForText("Esthétique Sud");
      assertNull(viewWithText("Coiffure Nord"));
      // After the pick and the restart, no further chooser intent is pending, so the new
      // MainActivity does not ask for the company again.
      assertNull("asked only once", shadowOf(activity).getNextStartedActivity());

      // The company line shows the current company's name, and tapping it starts the chooser
      // again.
      click(waitForText("Salon Sud"));
      choose("Salon Nord");
      waitForText("Coiffure Nord");
      assertNull(viewWithText("Esthétique Sud"));
      assertEquals("Salon Nord", ((TextView) screen().getView().findViewById(R.id.category_tree_branch_select_company_name)).getText().toString());
   }

   /** Picks the company in the chooser the app has just opened, then follows the app's restart. */
   private void choose(String company)
   {
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(SelectCompanyActivity.class.getName(), intent.getComponent().getClassName());
      // setup takes the chooser through creation, start and resume, using the exact intent
      // MainActivity started.
      ActivityController<SelectCompanyActivity> chooser = Robolectric.buildActivity(SelectCompanyActivity.class, intent).setup();
      RecyclerView list = chooser.get().findViewById(R.id.select_company_recycler_view);
      waitFor("the companies", () -> list.getChildCount() == 2);
      for(int i = 0; i < list.getChildCount(); i++)
      {
         // Rows are matched by their description text, and the tap goes to the row's container
         // view.
         if(company.equals(((TextView) list.getChildAt(i).findViewById(R.id.single_choice_description)).getText().toString()))
         {
            click(list.getChildAt(i).findViewById(R.id.single_choice_container));
         }
      }
      Intent restart = shadowOf(chooser.get()).getNextStartedActivity();
      assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
      // Both old activities are torn down before the restart intent is built into a new
      // MainActivity. The controller and activity fields are replaced because every later helper
      // reads them.
      chooser.pause().stop().destroy();
      controller.pause().stop().destroy();
      controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
      activity = controller.get();
      waitForScreen(CategoryTreeBranchFragment.class);
   }
}
