/*
 * Checks the contact tab row by row against the seed, and the map screen reached from its address
 * row. Each row tap is read back through the next intent started by the activity, except the
 * address row, which navigates inside the app. The second test swaps in an edited copy of the
 * seed, chosen by the running test's name. That lets the same helpers show the screen with the
 * e-mail withheld and the reviews turned off.
 */
package com.pelbedex.flexyandroid;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pelbedex.flexyandroid.fragment.ContactFragment;
import com.pelbedex.flexyandroid.fragment.MapFragment;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contact tab (site details, hours, reviews summary) and the map screen. */
public class ContactTest extends AppRunner
{
   /**
    * Gives seed() the running method's name, the only way it can tell the two tests apart.
    */
   @Rule
   public TestName test = new TestName();

   /** The seed, with the site's e-mail withheld and its reviews hidden for the test that needs it. */
   @Override
   protected String seed()
   {
      // Every other test gets the shared seed file untouched.
      if(!test.getMethodName().equals("withheldEmailAndHiddenReviewsAreNotShown"))
      {
         return SEED;
      }
      try
      {
         // A temporary copy, removed when the JVM exits, so the shared seed file itself is never
         // edited.
         File seed = File.createTempFile("seed-no-email", ".json");
         seed.deleteOnExit();
         String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
         // This is plain text replacement: each fragment must appear in the seed with exactly this
         // spacing, or that field is left as it was.
         text = text.replace("\"emailContact\": \"contact@demosalon.example\"", "\"emailContact\": \"Indisponible\"")
               .replace("{ \"code\": \"displayCustomerPost\", \"value\": \"true\" }", "{ \"code\": \"displayCustomerPost\", \"value\": \"false\" }");
         Files.write(seed.toPath(), text.getBytes(StandardCharsets.UTF_8));
         return seed.getPath();
      }
      catch(Exception e)
      {
         // seed() declares no checked exceptions, so an I/O failure is rethrown unchecked and
         // fails the test.
         throw new RuntimeException(e);
      }
   }

   private RecyclerView contactRows()
   {
      launch();
      selectTab(3);
      RecyclerView rows = waitForScreen(ContactFragment.class).getView().findViewById(R.id.contact_recycler_view);
      // Waits until the list has laid out at least one row.
      waitFor("the contact rows", () -> rows.getChildCount() > 0);
      return rows;
   }

   private static List<String> texts(RecyclerView rows)
   {
      List<String> texts = new ArrayList<>();
      for(int i = 0; i < rows.getChildCount(); i++)
      {
         // Only rows currently attached as children are read, in their on-screen order.
         texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.category_description)).getText().toString());
      }
      return texts;
   }

   private Intent clickRow(RecyclerView rows, int position)
   {
      click(rows.getChildAt(position));
      // The intent the click started, or null when the row starts none.
      return shadowOf(activity).getNextStartedActivity();
   }

   @Test
   public void contactTabListsTheSiteAndTheAddressOpensTheMap()
   {
      RecyclerView rows = contactRows();
      // Open Tuesday to Saturday, 9:00-12:30 and 14:00-19:00 (the seed's working periods)
      String[] days = DateFormatSymbols.getInstance().getWeekdays();
      // Weekday names come from the default locale's DateFormatSymbols, so the expected text
      // follows the same locale the app formats with.
      String hours = "Du " + days[Calendar.TUESDAY] + " au " + days[Calendar.SATURDAY] + " de 09h00 à 12h30\n"
            + "Du " + days[Calendar.TUESDAY] + " au " + days[Calendar.SATURDAY] + " de 14h00 à 19h00";
      assertEquals(Arrays.asList("01 02 03 04 05", "12 rue de la Paix, 75002 Paris", "contact@demosalon.example",
            "https://demosalon.example", "demosalon", hours), texts(rows));
      // The reviews summary: the average of the two published reviews
      ContactFragment contact = (ContactFragment) screen();
      // French formatting: two decimals with a comma.
      assertEquals("4,50", ((TextView) contact.getView().findViewById(R.id.contact_global_note)).getText().toString());
      assertEquals(4.5f, ((RatingBar) contact.getView().findViewById(R.id.contact_rating_bar)).getRating(), 0.01f);

      Intent dial = clickRow(rows, 0);
      assertEquals(Intent.ACTION_DIAL, dial.getAction());
      assertEquals("tel:0102030405", dial.getDataString());
      Intent mail = clickRow(rows, 2);
      // The mail row's intent carries the actual send intent in its EXTRA_INTENT extra.
      Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals("contact@demosalon.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
      assertEquals("https://demosalon.example", clickRow(rows, 3).getDataString());
      // The row shows only the handle but opens the full Facebook page address.
      assertEquals("https://www.facebook.com/demosalon", clickRow(rows, 4).getDataString());

      click(rows.getChildAt(1));
      MapFragment map = waitForScreen(MapFragment.class);
      View view = map.getView();
      assertEquals("Salon Démo", ((TextView) view.findViewById(R.id.map_company_name)).getText().toString());
      assertEquals("12 rue de la Paix", ((TextView) view.findViewById(R.id.map_address1)).getText().toString());
      assertEquals("75002 Paris", ((TextView) view.findViewById(R.id.map_address2)).getText().toString());
      assertEquals(hours, ((TextView) view.findViewById(R.id.map_time)).getText().toString());
      assertEquals("01 02 03 04 05", ((TextView) view.findViewById(R.id.map_phone_button)).getText().toString());
      // getMapAsync delivers the map to a callback; collecting it in this list lets the wait below
      // see it once it arrives.
      List<GoogleMap> maps = new ArrayList<>();
      ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(maps::add);
      // The supplier yields null until the map has been delivered, then that map's markers, which
      // the wait hands back.
      List<Marker> markers = waitFor("the map", () -> maps.isEmpty() ? null : maps.get(0).getMarkers());
      assertEquals(1, markers.size());
      assertEquals(48.86981234, markers.get(0).getPosition().latitude, 1e-9);
      assertEquals(2.33162718, markers.get(0).getPosition().longitude, 1e-9);
      assertEquals("Salon Démo", markers.get(0).getTitle());
      assertEquals("12 rue de la Paix, 75002 Paris", markers.get(0).getSnippet());
      // New global variables redraw the one marker
      MyApp.getApiRepository().getGlobalVariables().refreshAll();
      waitFor("the new global variables", () -> !globalVariables.getIsRefreshing());
      // Still one marker after the refresh, so the redraw replaces the old marker instead of
      // adding a second one.
      assertEquals(1, maps.get(0).getMarkers().size());
   }

   @Test
   public void withheldEmailAndHiddenReviewsAreNotShown()
   {
      // Only the first four rows are compared: the e-mail row is gone, so the site and the handle
      // move up one place.
      assertEquals(Arrays.asList("01 02 03 04 05", "12 rue de la Paix, 75002 Paris", "https://demosalon.example", "demosalon"),
            texts(contactRows()).subList(0, 4));
      // With displayCustomerPost set to false, the whole reviews summary block is gone.
      assertEquals(View.GONE, screen().getView().findViewById(R.id.contact_constraint_layout).getVisibility());
   }
}
