package com.pelbedex.flexyandroid;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.fragment.BookDateFragment;
import com.pelbedex.flexyandroid.fragment.FinalConfirmationFragment;
import com.pelbedex.flexyandroid.fragment.PhotoTakerFragment;
import com.pelbedex.flexyandroid.fragment.ScreenshotFragment;
import com.pelbedex.flexyandroid.model.BookingAvailabilitiesResponse;
import com.pelbedex.flexyandroid.model.BookingAvailabilityInterface;
import com.pelbedex.flexyandroid.util.StringKit;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The developer screens, behind the debug switches (all 0 in the resources): opened in the current
 * tab's navigation, as the Test tab opens them.
 */
public class DeveloperScreensTest extends AppRunner
{
   /**
    * Navigates in the current tab, then waits for the screen to show.
    */
   private <F extends Fragment> F open(int destinationId, Class<F> screenClass)
   {
      activity.navigate(destinationId, null);
      return waitForScreen(screenClass);
   }

   private void backToScreenshots()
   {
      // Each screenshot button pushes one screen, so one back returns to the screenshots.
      activity.onBackPressed();
      waitForScreen(ScreenshotFragment.class);
   }

   @Test
   public void screenshotButtonsOpenTheirScreensWithFakeData()
   {
      launch();
      ScreenshotFragment screenshots = open(R.id.screenshot, ScreenshotFragment.class);

      // The fake times: 9h00 to 17h30 on the selected day, no server call
      click(screenshots, R.id.screenshot_button_1);
      RecyclerView times = waitForScreen(BookDateFragment.class).getView().findViewById(R.id.book_date_recycler_view);
      // Half-hour times from 9h00 to 17h30 inclusive: 8.5 hours × 2 + 1 = 18.
      waitFor("the fake times", () -> times.getAdapter() != null && times.getAdapter().getItemCount() == 18);
      waitForText("09h00");
      // No loading state, as the times are made without a server call.
      assertFalse(activity.getIsLoading());
      backToScreenshots();

      click(screenshots, R.id.screenshot_button_2);
      // Matched by the class's simple name.
      waitFor("the voucher creation", () -> screen() != null && screen().getView() != null
            && screen().getClass().getSimpleName().equals("VoucherSelectionFragment"));
      backToScreenshots();

      // The basket with a fake booking of the first bookable service and the first product
      click(screenshots, R.id.screenshot_button_3);
      waitForScreen(FinalConfirmationFragment.class);
      waitForText("Coupe femme");
      waitForText("Shampoing doux 250 ml");
      backToScreenshots();

      click(screenshots, R.id.screenshot_button_4);
      View photoTaker = waitForScreen(PhotoTakerFragment.class).getView();
      assertEquals(View.VISIBLE, photoTaker.findViewById(R.id.photo_taker_image_view_fixed).getVisibility());
      assertEquals(View.GONE, photoTaker.findViewById(R.id.photo_taker_animation_view).getVisibility());
   }

   @Test
   public void testApiRefreshRunsItsChain()
   {
      // The test API screen reads the customer, so the session must exist before launch.
      loggedInAtStart();
      launch();
      TestApiFragment testApi = open(R.id.testApi, TestApiFragment.class);
      TextView info = testApi.getView().findViewById(R.id.information);
      TextView input = testApi.getView().findViewById(R.id.input);
      waitFor("the customer", () -> info.getText().toString().startsWith(CUSTOMER_EMAIL));

      // The local time test: its booking of 8 February 2019 at 20h40 (day ids are read at GMT midnight)
      click(testApi, R.id.test_api_button);
      // 1549658400 seconds is 8 February 2019 at 20:40 UTC.
      assertTrue(((TextView) testApi.getView().findViewById(R.id.result)).getText().toString().contains("1549658400"));

      // The chain asks first for the times of ConstsFake's service, which the seed doesn't hold
      click(testApi, R.id.test_refresh);
      waitFor("the chain's end", () -> "error !".equals(input.getText().toString()));
      assertEquals(string(R.string.api_error_400), latestToast());

      // Its next steps on a time the server offers for a seed service: booking view, card
      // registration, then the card SDK, which refuses the card
      for(int day = 0; day < 14; day++)
      {
         BookingAvailabilityInterface request = new BookingAvailabilityInterface(
               StringKit.convertToDateyyyyMMdd(StringKit.add(new Date(), Calendar.DATE, day)), Arrays.asList(1101L), null);
         List<BookingAvailabilitiesResponse> answer = new ArrayList<>();
         // A direct API call outside the screens; the answer lands in a list the callback can
         // fill.
         new ApiResponse<BookingAvailabilitiesResponse>(true).customCall(ApiResponse.getApi().getAvailabilities(request),
               new ApiInterface<BookingAvailabilitiesResponse>()
               {
                  @Override
                  public void onSuccess(BookingAvailabilitiesResponse response)
                  {
                     answer.add(response);
                  }
               });
         waitFor("the times", () -> !answer.isEmpty());
         if(!answer.get(0).bookingTimes.isEmpty())
         {
            testApi.saveTransactionRow_init_part0b(request, answer.get(0).bookingTimes.get(0));
            break;
         }
      }
      // Nothing here calls setAcceptCards(true), so the chain ends in the card's refusal.
      waitFor("the card's refusal", () -> "MangoException : Card registration refused".equals(latestToast()));
   }
}
