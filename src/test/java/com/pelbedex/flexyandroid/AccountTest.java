/*
 * End-to-end Robolectric tests of the account tab, which is tab position 4. They drive
 * MainActivity against the server and seed set up by AppRunner. Each test types into the current
 * screen's fields, clicks, then waits for the next screen. It then checks both what is shown and
 * what the server or the stored preferences now hold. Each test depends on the seed customer's
 * bookings, sales and account data. The private helpers at the end find fields inside the current
 * tab's screen, so every id they get must belong to that screen.
 */
package com.pelbedex.flexyandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbedex.flexyandroid.fragment.AccountFragment;
import com.pelbedex.flexyandroid.fragment.BookingParamsFragment;
import com.pelbedex.flexyandroid.fragment.ConnectionFragment;
import com.pelbedex.flexyandroid.fragment.ModifyFutureBookingFragment;
import com.pelbedex.flexyandroid.fragment.ProfileHubFragment;
import com.pelbedex.flexyandroid.fragment.RegistrationFragment;
import com.pelbedex.flexyandroid.fragment.RetrievePasswordFragment;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the account tab: log in, register, forgotten password, the hub and its
 * tabs, the account edit, cancelling a booking, signing out.
 */
public class AccountTest extends AppRunner
{
   /**
    * A seed login must show that customer's hub with 2 coming bookings, 1 past booking and 1 gift.
    * It links the device to the customer and keeps the password, so a later relaunch logs in
    * without typing.
    */
   @Test
   public void seedCustomerLogsInSeesTheAccountAndIsLoggedInAtNextStart() throws Exception
   {
      ConnectionFragment connection = connectionScreen();
      type(R.id.connection_email, CUSTOMER_EMAIL);
      type(R.id.connection_password, CUSTOMER_PASSWORD);
      // A click only settles for a short while, and the login answer may come later, so the next
      // line waits for the hub.
      click(connection, R.id.connection_sign_in);

      ProfileHubFragment hub = waitForScreen(ProfileHubFragment.class);
      waitForText("Marie DUPONT");
      waitForText(string(R.string.layout_profile_hub_main_future_bookings));
      // rows settles the looper and then reads the adapter count. These counts come straight from
      // the seed.
      assertEquals(2, rows(R.id.profile_hub_main_future_booking_recycler_view));
      assertEquals(1, rows(R.id.profile_hub_main_past_booking_recycler_view));
      assertEquals(1, rows(R.id.profile_hub_main_gift_recycler_view));
      waitForText("Brushing");
      // The label and the count 3 are joined with no space. viewWithText compares exact text, so
      // the shown text must match that joined string.
      waitForText(string(R.string.cure_quantity_left) + 3);
      // The device is linked to the customer, whose credentials are kept.
      assertEquals(7001L, server.device(MyApp.getPrefKit().getFirebaseToken()).get("customerId").getAsLong());
      assertEquals(CUSTOMER_PASSWORD, MyApp.getPrefKit().getCustomerCrendentials().password);

      // Purchases tab: the seed's sales, each line under its kind.
      ((TabLayout) hub.getView().findViewById(R.id.profile_hub_tablayout)).getTabAt(2).select();
      // Tab index 2 is the purchases tab. The test waits for each section title and one sale line
      // under it.
      waitForText(string(R.string.item_list_cures_title));
      waitForText("Forfait 5 brushings");
      waitForText(string(R.string.profile_hub_history_loyaltycard_title));
      waitForText("Coupe femme");

      // A cure session is booked from the overview: its service goes to the booking.
      ((TabLayout) hub.getView().findViewById(R.id.profile_hub_tablayout)).getTabAt(0).select();
      waitForText(string(R.string.cure_quantity_left) + 3);
      // The button is looked up in the whole activity, not in the screen, so the first one found
      // in the window is clicked.
      click(activity.findViewById(R.id.cure_service_book_action_button));
      waitForScreen(BookingParamsFragment.class);
      // The booking flow reads its services from the sale calculation in preferences. The first
      // one must be the cure's service, 1102.
      List<Service> booked = MyApp.getPrefKit().getSaleCalculation().getBufferedServices();
      assertEquals(1102L, (long) booked.get(0).getId());

      // Next start: the app logs in again with the kept credentials.
      controller.pause().stop().destroy();
      // Clearing the static repository drops the cached customer, so the relaunch has to log in
      // again from the kept credentials. globalVariables is nulled so that launch waits for a
      // fresh value rather than the old one.
      Field repository = MyApp.class.getDeclaredField("apiRepository");
      repository.setAccessible(true);
      repository.set(null, null);
      globalVariables = null;
      launch();
      // A customer present after relaunch shows that the automatic login ran.
      assertEquals(CUSTOMER_EMAIL, globalVariables.customer.email);
   }

   /**
    * The first two cases are refused before any server call, so their toasts are checked right
    * after the click. The wrong password needs a server answer, so it uses waitFor.
    */
   @Test
   public void emptyWrongAndMalformedCredentialsGiveTheirMessages()
   {
      ConnectionFragment connection = connectionScreen();
      type(R.id.connection_email, CUSTOMER_EMAIL);
      click(connection, R.id.connection_sign_in);
      // The expected message is two resource strings joined together.
      assertEquals(string(R.string.global_field_required) + string(R.string.global_controls_password), latestToast());

      // Only the e-mail format is wrong here, and the password is valid.
      type(R.id.connection_email, "demo@demosalon");
      type(R.id.connection_password, CUSTOMER_PASSWORD);
      click(connection, R.id.connection_sign_in);
      assertEquals(string(R.string.global_field_required_email), latestToast());

      type(R.id.connection_email, CUSTOMER_EMAIL);
      // The address and password are well formed but the password does not match. The server
      // refuses it, no credentials are stored and the login screen stays.
      type(R.id.connection_password, "Demo12345");
      click(connection, R.id.connection_sign_in);
      waitFor("the wrong credentials message", () -> string(R.string.api_error_connection).equals(latestToast()));
      assertNull(MyApp.getPrefKit().getCustomerCrendentials());
      assertTrue(screen() instanceof ConnectionFragment);
   }

   @Test
   public void newCustomerRegistersAndIsLoggedIn()
   {
      click(connectionScreen(), R.id.connection_create_account);
      RegistrationFragment registration = waitForScreen(RegistrationFragment.class);
      // fillRegistration also fills a fixed first name and phone number.
      fillRegistration("lea@example.org", "Secret12", "Secret12", "Martin");
      ((CheckBox) registration.getView().findViewById(R.id.registration_opt_in_email)).setChecked(true);
      ((CheckBox) registration.getView().findViewById(R.id.registration_cgv)).setChecked(true);
      click(registration, R.id.registration_create);

      waitForScreen(ProfileHubFragment.class);
      // The hub shows the first name followed by the typed last name in upper case.
      waitForText("Léa MARTIN");
      JsonObject customer = server.findCustomer("lea@example.org");
      // Only the e-mail opt-in box was ticked, so the server records SMS campaigns as not allowed.
      assertTrue(customer.getAsJsonObject("optInOut").get("isEmailCampaignAllowed").getAsBoolean());
      assertFalse(customer.getAsJsonObject("optInOut").get("isSmsCampaignAllowed").getAsBoolean());
      CustomerCredentials credentials = MyApp.getPrefKit().getCustomerCrendentials();
      // The id the server assigned is stored with the credentials and linked to this device.
      assertEquals(customer.get("id").getAsLong(), (long) credentials.id);
      assertEquals("Secret12", credentials.password);
      assertEquals(customer.get("id").getAsLong(), server.device(MyApp.getPrefKit().getFirebaseToken()).get("customerId").getAsLong());
   }

   @Test
   public void registrationChecksAndTakenEmail()
   {
      click(connectionScreen(), R.id.connection_create_account);
      RegistrationFragment registration = waitForScreen(RegistrationFragment.class);

      // The terms page is the server's legal page of the salon.
      click(registration, R.id.registration_read_cgv);
      // The click starts a browser intent. Its data must be the server URL followed by the salon's
      // legal path.
      Intent browser = shadowOf(activity).getNextStartedActivity();
      assertEquals(server.getUrl() + "/demosalon/legal", browser.getDataString());

      // Each form differs from a valid one in a single field, so each refusal is tied to one rule.
      // The terms box stays unticked until the last case. For example, Secret12 against Secret13
      // fails the repeat check.
      fillRegistration("lea@example.org", "Secret12", "Secret13", "Martin");
      assertRegistrationRefused(registration, string(R.string.global_field_repeat) + string(R.string.account_control_password)
              + string(R.string.global_field_repeat_identically));
      // This password differs from the accepted Secret12 only by its lower-case first letter.
      fillRegistration("lea@example.org", "secret12", "secret12", "Martin");
      assertRegistrationRefused(registration, string(R.string.global_valid_password));
      // A two-letter last name is refused, while Martin passes.
      fillRegistration("lea@example.org", "Secret12", "Secret12", "Li");
      assertRegistrationRefused(registration, string(R.string.global_field_name_check));
      // Every field is valid now, so only the unticked terms box is refused.
      fillRegistration("lea@example.org", "Secret12", "Secret12", "Martin");
      assertRegistrationRefused(registration, string(R.string.account_control_cgv));

      ((CheckBox) registration.getView().findViewById(R.id.registration_cgv)).setChecked(true);
      // The seed customer already uses this address, so the server refuses the account. That
      // answer arrives later, which is why the check uses waitFor.
      type(R.id.registration_email, CUSTOMER_EMAIL);
      click(registration, R.id.registration_create);
      waitFor("the taken e-mail message", () -> string(R.string.account_error_email_taken).equals(latestToast()));
      assertNull(MyApp.getPrefKit().getCustomerCrendentials());
      assertTrue(screen() instanceof RegistrationFragment);
   }

   @Test
   public void forgottenPasswordIsSentForAKnownEmailOnly()
   {
      click(connectionScreen(), R.id.connection_password_forgotten);
      RetrievePasswordFragment retrieve = waitForScreen(RetrievePasswordFragment.class);
      type(R.id.retrieve_password_email, "nobody@demosalon.example");
      click(retrieve, R.id.retrieve_password_send);
      waitFor("the unknown e-mail message", () -> string(R.string.retrieve_password_unknown_email).equals(latestToast()));
      // An empty outbox shows the server sent no mail for an unknown address.
      assertTrue(server.outbox().isEmpty());

      type(R.id.retrieve_password_email, CUSTOMER_EMAIL);
      click(retrieve, R.id.retrieve_password_send);
      waitForScreen(ConnectionFragment.class);
      // The sent toast is shown before the return to the login screen, so it is still the latest
      // one.
      assertEquals(string(R.string.retrieve_password_sent), latestToast());
      assertEquals(CUSTOMER_EMAIL, server.outbox().get(0).get("to").getAsString());
   }

   @Test
   public void accountIsEditedAndReadBack()
   {
      // accountScreen logs in at launch because no activity exists yet in this test.
      AccountFragment account = accountScreen();
      assertEquals("0601020304", text(R.id.account_phone));
      assertTrue(((CheckBox) account.getView().findViewById(R.id.account_opt_in_email)).isChecked());

      // A new password needs the right current one.
      type(R.id.account_phone, "0699887766");
      type(R.id.account_new_password, "Newpass99");
      type(R.id.account_new_password_repeat, "Newpass99");
      // The current password is wrong, so the server refuses the whole save, phone change
      // included.
      type(R.id.account_current_password, "Wrong1234");
      click(account, R.id.account_save);
      waitFor("the wrong current password message", () -> string(R.string.account_error_current_password).equals(latestToast()));

      // The screen was not left, so the phone and new password typed earlier are still in their
      // fields and are saved with this attempt.
      type(R.id.account_current_password, CUSTOMER_PASSWORD);
      ((CheckBox) account.getView().findViewById(R.id.account_opt_in_sms)).setChecked(true);
      click(account, R.id.account_save);
      waitForScreen(ProfileHubFragment.class);
      JsonObject customer = server.findCustomer(CUSTOMER_EMAIL);
      assertEquals("0699887766", customer.get("phone").getAsString());
      assertTrue(customer.getAsJsonObject("optInOut").get("isSmsCampaignAllowed").getAsBoolean());
      // A successful password change replaces the stored password, so the next automatic login
      // uses the new one.
      assertEquals("Newpass99", MyApp.getPrefKit().getCustomerCrendentials().password);

      // Read back on the account screen.
      account = accountScreen();
      assertEquals("0699887766", text(R.id.account_phone));
      assertTrue(((CheckBox) account.getView().findViewById(R.id.account_opt_in_sms)).isChecked());
   }

   @Test
   public void unpaidFutureBookingIsCancelledAndAPaidOneIsNot()
   {
      // Credentials are kept before launch, so the account tab opens on the hub without typing.
      loggedInAtStart();
      launch();
      selectTab(4);
      waitForScreen(ProfileHubFragment.class);
      // Bookings arrive from the server after launch, so the count is polled rather than read
      // once.
      waitFor("the coming bookings", () -> rows(R.id.profile_hub_main_future_booking_recycler_view) == 2);
      RecyclerView future = activity.findViewById(R.id.profile_hub_main_future_booking_recycler_view);
      click(future.getChildAt(0));

      waitForScreen(ModifyFutureBookingFragment.class);
      RecyclerView bookings = activity.findViewById(R.id.modify_future_booking_recycler_view);
      waitFor("the bookings to cancel", () -> bookings.getChildCount() == 2);
      // The seed's coming bookings: 9002 unpaid, 9003 paid.
      click(bookingRow(bookings, true).findViewById(R.id.modify_future_booking_cancel_button));
      // A paid booking cannot be cancelled. The dialog explains why, and its negative button
      // closes it.
      assertEquals(string(R.string.popup_cancel_future_booking_not_available), dialogMessage());
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

      click(bookingRow(bookings, false).findViewById(R.id.modify_future_booking_cancel_button));
      // The unpaid booking gets a warning instead, and the positive button confirms the
      // cancellation.
      assertEquals(string(R.string.popup_modify_future_booking_warning), dialogMessage());
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

      waitForScreen(ProfileHubFragment.class);
      waitFor("one coming booking", () -> rows(R.id.profile_hub_main_future_booking_recycler_view) == 1);
      // The seed customer's remaining bookings are checked as JSON text: 9003 stays and 9002 is
      // gone.
      List<JsonObject> left = server.customerBookings(7001);
      assertTrue(left.toString().contains("\"id\":9003"));
      assertFalse(left.toString().contains("\"id\":9002"));
   }

   @Test
   public void signOutReturnsToTheLoginScreen()
   {
      ConnectionFragment connection = connectionScreen();
      type(R.id.connection_email, CUSTOMER_EMAIL);
      type(R.id.connection_password, CUSTOMER_PASSWORD);
      click(connection, R.id.connection_sign_in);
      ProfileHubFragment hub = waitForScreen(ProfileHubFragment.class);
      waitForText("Marie DUPONT");
      // The token is read before signing out so the device record can be looked up afterwards.
      String token = MyApp.getPrefKit().getFirebaseToken();

      click(hub, R.id.profile_hub_disconnect_button);
      waitForScreen(ConnectionFragment.class);
      assertNull(MyApp.getPrefKit().getCustomerCrendentials());
      // Signing out removes the device's customer link on the server, not just locally.
      assertFalse(server.device(token).has("customerId"));
      assertNull(globalVariables.customer);
   }

   // ------------------------------------------------------------------ helpers

   private ConnectionFragment connectionScreen()
   {
      // Each call relaunches the activity. With no credentials kept, tab 4 shows the login screen.
      launch();
      selectTab(4);
      return waitForScreen(ConnectionFragment.class);
   }

   private AccountFragment accountScreen()
   {
      // A null activity means nothing has been launched in this test yet. Otherwise the running
      // one is reused from its hub.
      if(activity == null)
      {
         loggedInAtStart();
         launch();
         selectTab(4);
      }
      ProfileHubFragment hub = waitForScreen(ProfileHubFragment.class);
      waitForText("Marie DUPONT");
      click(hub, R.id.profile_hub_infos_right_arrow_button);
      AccountFragment account = waitForScreen(AccountFragment.class);
      // The account fields are filled after the customer loads, so this waits until the last name
      // is non-empty.
      waitFor("the customer's information", () -> !text(R.id.account_last_name).isEmpty());
      return account;
   }

   private void fillRegistration(String email, String password, String repeat, String lastName)
   {
      type(R.id.registration_email, email);
      type(R.id.registration_password, password);
      type(R.id.registration_password_repeat, repeat);
      type(R.id.registration_last_name, lastName);
      type(R.id.registration_first_name, "Léa");
      type(R.id.registration_phone, "06 12 34 56 78");
   }

   /**
    * The click only settles without waiting for the server, so this suits refusals made in the
    * form itself.
    */
   private void assertRegistrationRefused(RegistrationFragment registration, String message)
   {
      click(registration, R.id.registration_create);
      assertEquals(message, latestToast());
      assertTrue(screen() instanceof RegistrationFragment);
   }

   private void type(int id, String text)
   {
      ((EditText) screen().getView().findViewById(id)).setText(text);
   }

   private String text(int id)
   {
      return ((EditText) screen().getView().findViewById(id)).getText().toString();
   }

   private int rows(int recyclerViewId)
   {
      RecyclerView list = activity.findViewById(recyclerViewId);
      settle();
      // Returns 0 when the list is not shown yet or has no adapter, so callers polling through
      // waitFor can keep trying.
      return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
   }

   private View bookingRow(RecyclerView bookings, boolean paid)
   {
      // Rows are matched by their paid-status text. Only rows currently laid out as children are
      // searched, and the AssertionError fails the test if none matches.
      String status = string(paid ? R.string.modify_future_booking_service_paid_status : R.string.modify_future_booking_fragment_not_paid);
      for(int i = 0; i < bookings.getChildCount(); i++)
      {
         View row = bookings.getChildAt(i);
         if(status.equals(((TextView) row.findViewById(R.id.modify_future_booking_service_paid)).getText().toString())) return row;
      }
      throw new AssertionError("No " + status + " booking");
   }

   private static String dialogMessage()
   {
      // This is the framework AlertDialog that Robolectric last recorded, not the support-library
      // one.
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      return shadowOf(dialog).getMessage().toString();
   }
}
