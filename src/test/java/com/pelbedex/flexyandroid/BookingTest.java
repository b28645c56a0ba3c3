/*
 * Walks the booking tab through its screens: category lists and the toolbar search, a service's
 * detail page, the booking parameters with their professionals, the weekly free times and the
 * basket reached at the end. One test needs a seed where nobody books on line and only one week
 * may be booked, so seed() reads the running test's name and writes a changed copy of the seed for
 * it alone. The helpers read what the lists show: each laid-out row's visible texts are joined by
 * spaces, and the non-breaking spaces that prices and discounts contain become plain ones, so the
 * expected strings are written with ordinary spaces.
 */
package com.pelbedex.flexyandroid;

import android.app.AlertDialog;
import android.arch.core.internal.SafeIterableMap;
import android.arch.lifecycle.LiveData;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.fragment.BaseItemDetailFragment;
import com.pelbedex.flexyandroid.fragment.BookDateFragment;
import com.pelbedex.flexyandroid.fragment.BookingParamsFragment;
import com.pelbedex.flexyandroid.fragment.CategoryTreeBranchFragment;
import com.pelbedex.flexyandroid.fragment.FinalConfirmationFragment;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: browse the services, open one, book it on a free time and find it in the basket. */
public class BookingTest extends AppRunner
{
   /**
    * Both dates are worked out once, in the Paris zone; MONDAY is today when today is a Monday.
    * The week tests compare day-of-month numbers against them.
    */
   private static final LocalDate TODAY = LocalDate.now(ZoneId.of("Europe/Paris"));
   private static final LocalDate MONDAY = TODAY.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

   /**
    * Gives seed() the name of the test being run.
    */
   @Rule
   public TestName testName = new TestName();

   /** With nobody booking on line and one booking week, no free time is left anywhere. */
   @Override
   protected String seed()
   {
      // Every other test keeps the shared seed path as it is.
      if(!testName.getMethodName().equals("noFreeTimeLeftGivesTheDialog"))
      {
         return SEED;
      }
      try
      {
         // Both replacements must match the seed's text exactly, spaces included; text that does
         // not match is left as it was, and the test then runs on the normal settings.
         String json = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)
               .replace("\"onLineBooking\": true", "\"onLineBooking\": false")
               .replace("{ \"code\": \"nbBookingWeeks\", \"value\": \"4\" }", "{ \"code\": \"nbBookingWeeks\", \"value\": \"1\" }");
         // The changed copy goes to a temporary file deleted when the JVM exits, and its path is
         // used in place of SEED.
         File file = File.createTempFile("seed-none", ".json");
         file.deleteOnExit();
         Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
         return file.getPath();
      }
      catch(Exception e)
      {
         // Wraps the checked I/O exceptions, so seed() keeps the signature it overrides.
         throw new RuntimeException(e);
      }
   }

   @Test
   public void browseTheCategoriesAndSearch()
   {
      launch();
      CategoryTreeBranchFragment root = waitForScreen(CategoryTreeBranchFragment.class);
      // The root lists only the top-level categories; the hidden root "Prestations" is never a
      // row.
      assertEquals(Arrays.asList("Coiffure", "Soins visage"), labels(root));
      clickRow("Coiffure");
      assertEquals(Arrays.asList("Coupe femme", "Brushing", "Coloration"), labels(waitForScreen(CategoryTreeBranchFragment.class)));
      // Goes back to the root first, since search() reads its labels from whatever screen is
      // current.
      activity.onBackPressed();
      settle();

      // the toolbar search: case-insensitive, categories and services, never the hidden root "Prestations"
      assertEquals(Arrays.asList("Soins visage", "Soin hydratant"), search("SOIN"));
      // "presta" matches only the hidden root, so no row is left.
      assertEquals(Collections.emptyList(), search("presta"));
      assertEquals(Collections.singletonList("Brushing"), search("brush"));
      clickRow("Brushing");
      BaseItemDetailFragment detail = waitForScreen(BaseItemDetailFragment.class);
      assertEquals("Brushing", text(detail, R.id.service_detail_label));
      assertEquals("30min", text(detail, R.id.service_detail_service_duration));
      // The discount shown is the one from 30,00 € down to 25,00 €: 5 / 30 = 16.7 %, shown rounded
      // as "-17 %".
      assertEquals("25,00 €", text(detail, R.id.service_detail_final_price));
      TextView original = detail.getView().findViewById(R.id.service_detail_original_price);
      assertEquals("30,00 €", text(detail, R.id.service_detail_original_price));
      // The original price is struck through by its paint flag, not by anything in its text.
      assertTrue((original.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
      assertEquals("-17 %", text(detail, R.id.service_detail_discount));
      // the category's description, then the service's, whose % stays as written
      ShadowWebView.LoadData page = shadowOf((WebView) detail.getView().findViewById(R.id.service_detail_description)).getLastLoadData();
      assertEquals("base64", page.encoding);
      // The page is loaded base64-encoded, so its HTML is decoded before the category's paragraph
      // and then the service's are looked for.
      assertTrue(new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8)
            .contains("<p>Nos coiffeurs vous accueillent du mardi au samedi.</p><p>Brushing lisse ou wavy, 100 % soyeux.</p>"));
   }

   @Test
   public void aServiceNotBookableOnLineOffersToCall()
   {
      launch();
      clickRow("Coiffure");
      waitForScreen(CategoryTreeBranchFragment.class);
      clickRow("Coloration");
      BaseItemDetailFragment detail = waitForScreen(BaseItemDetailFragment.class);
      click(detail, R.id.service_detail_book_button);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      // Booking a service that cannot be booked on line only opens this dialog; its positive
      // button starts the dialer with the site's phone number.
      assertEquals(string(R.string.popup_service_internet_not_available), shadowOf(dialog).getMessage().toString());
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settle();
      Intent call = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_DIAL, call.getAction());
      assertEquals("tel:0102030405", call.getData().toString());
      assertTrue(MyApp.getPrefKit().getSaleCalculation().getBufferedServices().isEmpty());
      // Nothing is put in the buffer and the detail screen stays on top.
      assertTrue(screen() instanceof BaseItemDetailFragment);
   }

   /** Coupe femme with Julie on the coming Tuesday: her booking 9002 (10:00-10:45) holds its times, 14:00 is 20 % off. */
   @Test
   public void bookAServiceWithAProfessionalOnAFreeTime() throws Exception
   {
      launch();
      BookingParamsFragment params = book("Coiffure", "Coupe femme");
      assertEquals(Arrays.asList("Sans préférence", "Julie", "Thomas"), professionals(params));
      // To the times and back: the screen observes the global variables as before, not twice
      int observers = observers(MyApp.getApiRepository().getGlobalVariables());
      click(params, R.id.booking_params_go_to_book_date_button);
      waitForTimes();
      activity.onBackPressed();
      // After going back, the view is built again, so the check waits until it exists and the
      // professionals list is filled again.
      waitFor("the professionals again", () -> params.getView() != null && !professionals(params).isEmpty());
      assertEquals(observers, observers(MyApp.getApiRepository().getGlobalVariables()));
      clickRow("Julie");
      click(params, R.id.booking_params_go_to_book_date_button);
      BookDateFragment date = waitForTimes();

      // next() never returns today, so on a Tuesday this is the Tuesday a week later. The loop
      // moves on a week at a time until the second day column, Tuesday beside Monday's dayNb1,
      // shows that date; it has no upper bound.
      LocalDate tuesday = TODAY.with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
      while(!text(date, R.id.book_date_dayNb2).equals("" + tuesday.getDayOfMonth()))
      {
         click(date, R.id.book_date_next_week_button);
         waitForTimes();
      }
      click(date, R.id.book_date_dayNb2);
      List<String> times = times(date);
      assertTrue(times.contains("09h15 45,00 €"));
      // A 45-minute cut at 09h30 would end at 10h15, inside the booking from 10:00 to 10:45, so it
      // is not offered; 09h15 ends at 10:00 and 10h45 starts as the booking ends.
      assertFalse(times.contains("09h30 45,00 €") || times.contains("10h00 45,00 €") || times.contains("10h30 45,00 €"));
      assertTrue(times.contains("10h45 45,00 €"));
      // 14h00 carries the 20 % time discount: 45,00 × 0.8 = 36,00.
      assertTrue(times.contains("14h00 -20 % 36,00 €"));
      assertTrue(times.contains("16h00 45,00 €"));
      assertEquals("-20 %", text(date, R.id.book_date_discount_day2));

      clickTime(date, "14h00");
      FinalConfirmationFragment basket = waitForScreen(FinalConfirmationFragment.class);
      // Choosing a time switches to the basket tab, at position 2.
      assertEquals(2, activity.getCurrentPosition());
      String day = tuesday.format(DateTimeFormatter.ofPattern("EEEE dd MMMM yyyy", Locale.getDefault()));
      // The locale's day name starts in lower case, so the expected date has its first letter made
      // upper case.
      assertEquals(day.substring(0, 1).toUpperCase() + day.substring(1), text(basket, R.id.final_confirmation_service_date));
      assertEquals("14h00", text(basket, R.id.final_confirmation_service_period));
      assertEquals(Collections.singletonList("Coupe femme 45min 36,00 € 45,00 € -20 %"), rows(basket.getView().findViewById(R.id.final_confirmation_recycler_view_service)));
      assertEquals("36,00 €", text(basket, R.id.final_confirmation_price));
      // Julie was picked rather than "Sans préférence", and the first availability records that a
      // professional was asked for.
      assertTrue(MyApp.getPrefKit().getSaleCalculation().getBookingViewResponse().bookingServicesAvailabilities.get(0).hrRequest);
   }

   @Test
   public void theProfessionalsFollowTheChosenServices()
   {
      launch();
      BookingParamsFragment params = book("Coiffure", "Coupe femme");
      // Nina does Coupe femme but is not booked on line
      assertEquals(Arrays.asList("Sans préférence", "Julie", "Thomas"), professionals(params));
      // The add button goes back to the categories; the service booked from there joins Coupe
      // femme in the same list.
      click(params, R.id.booking_params_add_button);
      clickRow("Coiffure");
      waitForScreen(CategoryTreeBranchFragment.class);
      clickRow("Brushing");
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_book_button);
      params = waitForScreen(BookingParamsFragment.class);
      assertEquals(Arrays.asList("Coupe femme", "Brushing"), labels(params.getView().findViewById(R.id.booking_params_services_recycler_view)));
      // Only Julie does both services, so Thomas drops out, then comes back once Brushing is
      // deleted.
      assertEquals(Arrays.asList("Sans préférence", "Julie"), professionals(params));

      deleteService(params, "Brushing");
      assertEquals(Collections.singletonList("Coupe femme"), labels(params.getView().findViewById(R.id.booking_params_services_recycler_view)));
      assertEquals(Arrays.asList("Sans préférence", "Julie", "Thomas"), professionals(params));

      // removing the last one asks first, then the booking tab starts over
      deleteService(params, "Coupe femme");
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      // Deleting the last service asks first; confirming empties the buffer and brings the booking
      // tab back to its root categories.
      assertEquals(string(R.string.popup_delete_confirmation), shadowOf(dialog).getMessage().toString());
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settle();
      assertEquals(Arrays.asList("Coiffure", "Soins visage"), labels(waitForScreen(CategoryTreeBranchFragment.class)));
      assertTrue(MyApp.getPrefKit().getSaleCalculation().getBufferedServices().isEmpty());

      // a service no professional is needed for: no one to choose
      clickRow("Soins visage");
      waitForScreen(CategoryTreeBranchFragment.class);
      clickRow("Accès hammam");
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_book_button);
      // A service that needs no professional leaves only the "no preference" row.
      assertEquals(Collections.singletonList("Sans préférence"), professionals(waitForScreen(BookingParamsFragment.class)));
   }

   /** The seed customer has 3 brushings left on her cure: a brushing costs her nothing. */
   @Test
   public void aCureSessionMakesTheServiceFree()
   {
      loggedInAtStart();
      launch();
      BookingParamsFragment params = book("Coiffure", "Brushing");
      click(params, R.id.booking_params_go_to_book_date_button);
      BookDateFragment date = waitForTimes();
      // the times show the internet price; the cure session is counted once a time is chosen
      String time = times(date).stream().filter(t -> !t.contains("%")).findFirst().get();
      assertEquals(time.substring(0, 5) + " 25,00 €", time);
      clickTime(date, time.substring(0, 5));
      FinalConfirmationFragment basket = waitForScreen(FinalConfirmationFragment.class);
      // The cure session brings the line to 0,00 €; the row then shows no original price and no
      // discount.
      assertEquals(Collections.singletonList("Brushing 30min 0,00 €"), rows(basket.getView().findViewById(R.id.final_confirmation_recycler_view_service)));
      assertEquals("0,00 €", text(basket, R.id.final_confirmation_price));
   }

   /** Not before the current week, not more than the site's 4 booking weeks ahead. */
   @Test
   public void theWeeksStayWithinTheBookingWeeks()
   {
      launch();
      BookingParamsFragment params = book("Coiffure", "Coupe femme");
      click(params, R.id.booking_params_go_to_book_date_button);
      BookDateFragment date = waitForTimes();
      // the screen may have moved on to next week when this one has no free time left
      click(date, R.id.book_date_previous_week_button);
      waitForTimes();
      assertEquals("" + MONDAY.getDayOfMonth(), text(date, R.id.book_date_dayNb1));
      click(date, R.id.book_date_previous_week_button);
      assertEquals("" + MONDAY.getDayOfMonth(), text(date, R.id.book_date_dayNb1));
      // Four presses reach MONDAY plus four weeks, the site's limit; the fifth shows the toast and
      // leaves the week unchanged.
      for(int week = 1; week <= 4; week++)
      {
         click(date, R.id.book_date_next_week_button);
         waitForTimes();
         assertEquals("" + MONDAY.plusWeeks(week).getDayOfMonth(), text(date, R.id.book_date_dayNb1));
      }
      click(date, R.id.book_date_next_week_button);
      assertEquals("Impossible de réserver plus de 4 semaines à l'avance", latestToast());
      assertEquals("" + MONDAY.plusWeeks(4).getDayOfMonth(), text(date, R.id.book_date_dayNb1));
   }

   @Test
   public void noFreeTimeLeftGivesTheDialog()
   {
      launch();
      BookingParamsFragment params = book("Coiffure", "Coupe femme");
      // With nobody booking on line, "Sans préférence" is the only choice.
      assertEquals(Collections.singletonList("Sans préférence"), professionals(params));
      click(params, R.id.booking_params_go_to_book_date_button);
      // waitFor returns the dialog once one exists, so the test does not fail before the screen
      // has finished searching the weeks.
      AlertDialog dialog = waitFor("the dialog", ShadowAlertDialog::getLatestAlertDialog);
      assertEquals(string(R.string.book_date_fragment_no_avalaibility), shadowOf(dialog).getMessage().toString());
      // it went on to the last booking week before giving up
      assertEquals("" + MONDAY.plusWeeks(1).getDayOfMonth(), text(screen(), R.id.book_date_dayNb1));
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settle();
      // Confirming the dialog leaves the times for the booking parameters.
      waitForScreen(BookingParamsFragment.class);
   }

   // ------------------------------------------------------------------ helpers

   /** From the booking tab: a category, a service, "book": the booking parameters with the professionals loaded. */
   private BookingParamsFragment book(String category, String service)
   {
      clickRow(category);
      waitForScreen(CategoryTreeBranchFragment.class);
      clickRow(service);
      click(waitForScreen(BaseItemDetailFragment.class), R.id.service_detail_book_button);
      BookingParamsFragment params = waitForScreen(BookingParamsFragment.class);
      // Waits until the professionals list is shown and filled, since it is loaded after the
      // screen appears.
      waitFor("the professionals", () -> !professionals(params).isEmpty());
      return params;
   }

   private static int observers(LiveData<?> liveData) throws Exception
   {
      Field field = LiveData.class.getDeclaredField("mObservers");
      field.setAccessible(true);
      // Counts the observers registered on the LiveData; the field name is LiveData's own private
      // one.
      return ((SafeIterableMap<?, ?>) field.get(liveData)).size();
   }

   private BookDateFragment waitForTimes()
   {
      BookDateFragment date = waitForScreen(BookDateFragment.class);
      // The activity's loading flag goes false once the times have arrived.
      waitFor("the free times", () -> !activity.getIsLoading());
      return date;
   }

   private List<String> search(String query)
   {
      MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.app_bar_search);
      // The search view must be expanded before a query is set; the query is typed without
      // submitting, and the labels are read from the screen that then shows.
      item.expandActionView();
      ((SearchView) item.getActionView()).setQuery(query, false);
      settle();
      return labels(screen());
   }


   private void deleteService(BookingParamsFragment params, String label)
   {
      // Finds the row showing the label and taps its delete button, which acts on that service
      // alone.
      click(rowWithText(label).findViewById(R.id.base_item_service_delete));
   }

   /** The free times of the day shown, as "time [discount] price". */
   private List<String> times(BookDateFragment date)
   {
      GenericRecyclerViewAdapter<?, ?> adapter = (GenericRecyclerViewAdapter<?, ?>) ((RecyclerView) date.getView().findViewById(R.id.book_date_recycler_view)).getAdapter();
      List<String> times = new ArrayList<>();
      for(int i = 0; i < adapter.getItemCount(); i++)
      {
         BookingTime time = (BookingTime) adapter.getContent(i);
         // Built from the adapter's content, not the views, so every time counts, even those
         // scrolled out of sight.
         times.add(time.getStrTime() + (time.discountPercent > 0 ? " " + time.getStrDiscount() : "") + " " + space(time.getStrPrice(globalVariables)));
      }
      return times;
   }

   private void clickTime(BookDateFragment date, String time)
   {
      RecyclerView list = date.getView().findViewById(R.id.book_date_recycler_view);
      // Takes the index of the first time whose text starts with the given time; get() throws if
      // none does.
      int position = times(date).indexOf(times(date).stream().filter(t -> t.startsWith(time)).findFirst().get());
      // RecyclerView returns no view holder for a position that is not laid out, so the list is
      // scrolled and settled before the click.
      list.scrollToPosition(position);
      settle();
      click(list.findViewHolderForAdapterPosition(position).itemView);
   }

   private static List<String> professionals(BookingParamsFragment params)
   {
      List<String> rows = rows(params.getView().findViewById(R.id.booking_params_professionals_recycler_view));
      // A hidden list counts as empty, which is what lets book() wait until it appears.
      return params.getView().findViewById(R.id.booking_params_professionals_recycler_view).isShown() ? rows : Collections.emptyList();
   }

   /** The first text of each row of the screen's list. */
   private static List<String> labels(android.support.v4.app.Fragment fragment)
   {
      // Reads the category list, which the search results are shown in as well.
      return labels(fragment.getView().findViewById(R.id.category_tree_branch_recycler_view));
   }

   private static List<String> labels(RecyclerView list)
   {
      List<String> labels = new ArrayList<>();
      for(String row : rows(list))
      {
         // Cuts each row before the first space followed by a digit: "Brushing 30min 25,00 €"
         // gives "Brushing".
         labels.add(row.split(" \\d")[0]);
      }
      return labels;
   }

   /** The shown texts of each row of a list, joined by spaces. */
   private static List<String> rows(RecyclerView list)
   {
      List<String> rows = new ArrayList<>();
      // Only the rows laid out as children are read, not every item of the adapter.
      for(int i = 0; i < list.getChildCount(); i++)
      {
         rows.add(shownTexts(list.getChildAt(i)).trim());
      }
      return rows;
   }

   private static String shownTexts(View view)
   {
      if(!view.isShown())
      {
         // A hidden view and all of its children add nothing, so rows leave out prices or
         // discounts they do not show.
         return "";
      }
      if(view instanceof TextView)
      {
         // Every text ends with one space; rows() trims the last one.
         return space(((TextView) view).getText().toString()) + " ";
      }
      StringBuilder text = new StringBuilder();
      if(view instanceof android.view.ViewGroup)
      {
         for(int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
         {
            text.append(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
         }
      }
      return text.toString();
   }

   private static String text(android.support.v4.app.Fragment fragment, int id)
   {
      TextView view = fragment.getView().findViewById(id);
      // Fails with the assertion rather than a NullPointerException when the screen has no view
      // with this id.
      assertNotNull(view);
      return space(view.getText().toString());
   }

   private static String space(String text)
   {
      // Turns the no-break space and the narrow no-break space into plain ones.
      return text.replace('\u00a0', ' ').replace('\u202f', ' ');
   }
}
