/*
 * Unit checks of the form validator and the text formatting helpers, run under Robolectric with a
 * French locale. The locale makes resource strings, decimal commas and day and month names come
 * out in French. Each validator case builds a fresh Controls, runs one check through a lambda and
 * compares the first error message, where an empty string means the value passed. The formatting
 * cases call StringKit directly, with a GlobalVariables whose currency name picks the price
 * format.
 */
package com.pelbedex.flexyandroid;

import com.mangopay.android.sdk.model.MangoCard;
import com.pelbedex.flexyandroid.model.Currency;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The field checks of the forms (util/Controls) and the price and date texts (util/StringKit) of
 * the payment, address and booking screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class ControlsAndFormatsTest
{
   /** The message a form shows after this check, "" when the value passes. */
   private static String check(Consumer<Controls> control)
   {
      // A new Controls per check, so an error left by one case can never become the first message
      // of the next.
      Controls controls = new Controls();
      control.accept(controls);
      return controls.getFirstErrorMessage();
   }

   private static String string(int resId)
   {
      return MyApp.getResourceString(resId);
   }

   @Test
   public void fieldChecks()
   {
      // The required-field message is this prefix followed by the field's label; an int value of 0
      // counts as nothing chosen.
      String required = string(R.string.global_field_required);
      assertEquals(required + "Nom", check(c -> c.controlRequired("Nom", "")));
      assertEquals("", check(c -> c.controlRequired("Nom", "Martin")));
      assertEquals(required + "Civilité", check(c -> c.controlRequired("Civilité", 0)));

      assertEquals("", check(c -> c.controlEmail("camille.martin@salon.example")));
      assertEquals(string(R.string.global_field_required_email), check(c -> c.controlEmail("camille.martin.salon.example")));

      // Spaces are ignored, a + only in front
      assertEquals("", check(c -> c.controlPhone("+33 6 12 34 56 78")));
      assertEquals(string(R.string.global_field_phone_number_check), check(c -> c.controlPhone("06-12-34-56-78")));
      // 06+1234 fails because the plus is not in front.
      assertEquals(string(R.string.global_field_phone_number_check), check(c -> c.controlPhone("06+1234")));

      // 3 to 20 characters
      String name = string(R.string.global_field_name_check);
      // Al has 2 characters, Anne-Charlotte Dupré exactly 20 and Anne-Charlotte Duprés 21, so only
      // the middle two pass.
      assertEquals(Arrays.asList(name, "", "", name), Arrays.asList(check(c -> c.controlName("Al")), check(c -> c.controlName("Ali")),
            check(c -> c.controlName("Anne-Charlotte Dupré")), check(c -> c.controlName("Anne-Charlotte Duprés"))));

      // 5 characters at least, a capital letter and a digit
      String password = string(R.string.global_valid_password);
      // Dem1 is one character short, demo1 lacks a capital and Demoo lacks a digit.
      assertEquals(Arrays.asList("", password, password, password), Arrays.asList(check(c -> c.controlPassword("Demo1")),
            check(c -> c.controlPassword("Dem1")), check(c -> c.controlPassword("demo1")), check(c -> c.controlPassword("Demoo"))));

      assertEquals("", check(c -> c.controlIdentical("le mot de passe", "Demo1234", "Demo1234")));
      assertEquals(string(R.string.global_field_repeat) + "le mot de passe" + string(R.string.global_field_repeat_identically),
            check(c -> c.controlIdentical("le mot de passe", "Demo1234", "demo1234")));
   }

   @Test
   public void amountAndCardChecks()
   {
      // A point or a comma, up to 4 decimals, at most 5000
      String invalid = string(R.string.global_invalid_amount);
      // 5000.00 sits on the limit and passes, while 5000,01 is over it. 12x50, -12 and the empty
      // string fail the format check rather than the range check.
      assertEquals(Arrays.asList("", "", "", invalid, invalid, invalid, string(R.string.global_field_amount_too_high)),
            Arrays.asList(check(c -> c.controlAmount("50")), check(c -> c.controlAmount("12,5")), check(c -> c.controlAmount("5000.00")),
                  check(c -> c.controlAmount("12x50")), check(c -> c.controlAmount("-12")), check(c -> c.controlAmount("")),
                  check(c -> c.controlAmount("5000,01"))));

      // Luhn checksum, 8 to 19 digits
      Controls controls = new Controls();
      assertTrue(controls.isValidCard("4970101122334422"));
      assertTrue(controls.isValidCard("30123456789001"));
      // Changing only the last digit, from 2 to 3, breaks the checksum of the number above.
      assertFalse(controls.isValidCard("4970101122334423"));
      // All zeros pass the Luhn sum, so only the 8-digit minimum rejects this 7-digit number.
      assertFalse(controls.isValidCard("0000000"));
      assertEquals("", check(c -> c.controlCard(new MangoCard("4970101122334422", "0930", "123"))));
      assertEquals(string(R.string.global_invalid_credit_card), check(c -> c.controlCard(new MangoCard("4970101122334423", "0930", "123"))));
   }

   @Test
   public void priceTexts()
   {
      GlobalVariables globalVariables = new GlobalVariables();
      // With no currency set, the price falls back to euros.
      assertEquals("12,50 €", StringKit.getStrPrice(12.5f, globalVariables));
      globalVariables.currency = new Currency();
      // Each pair maps a currency name to the expected text for 1234.5.
      String[][] currencies = {{"Euro", "1 234,50 €"}, {"Pound", "£1,234.50"}, {"Franc Suisse", "1234,50 CHF"}};
      for(String[] currency : currencies)
      {
         globalVariables.currency.name = currency[0];
         // The French formats use no-break spaces
         assertEquals(currency[1], StringKit.getStrPrice(1234.5f, globalVariables).replaceAll("[\u00a0\u202f]", " "));
      }

      // 80 down to 60 is a drop of 20, which is 25 % of 80, shown as negative.
      assertEquals("-25 %", StringKit.getStrDiscount(80f, 60f));
      // A zero base price gives 0 rather than the result of a division by zero.
      assertEquals(0f, StringKit.getDiscount(0f, 10f), 0f);
      // 200 less 25 % is 150.
      assertEquals(150f, StringKit.applyDiscount(200f, 25f), 0.001f);
      // 120 including 20 % tax is 100 before tax: 120 / 1.2.
      assertEquals(100f, StringKit.computePriceHT(120f, 20f), 0.001f);
      // getPrice declares ParseException, which is turned into an AssertionError so a parse
      // failure fails the test; both point and comma decimals parse.
      try
      {
         assertEquals(12.5f, StringKit.getPrice("12.50"), 0.001f);
         assertEquals(12.5f, StringKit.getPrice("12,50"), 0.001f);
      }
      catch(java.text.ParseException e)
      {
         throw new AssertionError(e);
      }
   }

   @Test
   public void dateTexts()
   {
      // A week across a year end, and one across the change to summer time
      assertEquals(Arrays.asList("20241230", "20241231", "20250101", "20250102", "20250103", "20250104", "20250105"),
            StringKit.getWeekDates("20241230"));
      // The seventh entry is still six calendar days after the start, even though that week holds
      // a 23-hour day.
      assertEquals("20240331", StringKit.getWeekDates("20240325").get(6));

      // Epoch milliseconds are formatted in UTC, with milliseconds and a Z suffix.
      assertEquals("2018-08-17T21:39:47.000Z", StringKit.convertToDateApi(1534541987000L));
      assertEquals("Lundi 14 novembre 2016", StringKit.convertToDateCompleteUx(StringKit.convertToDate("20161114")));
      // The true flag keeps only the month and the year, capitalised.
      assertEquals("Novembre 2016", StringKit.convertToDateCompleteUx(StringKit.convertToDate("20161114"), true));
      // Index 0 is Monday and 6 is Sunday, in lower case.
      assertEquals(Arrays.asList("lundi", "dimanche"), Arrays.asList(StringKit.convertToDayOfWeek(0), StringKit.convertToDayOfWeek(6)));

      assertEquals("09h05", StringKit.getStrTime(9, 5));
      // 135 minutes is 2h15; a whole number of hours drops the minutes; under an hour only minutes
      // are shown.
      assertEquals(Arrays.asList("2h15", "2h", "45min"),
            Arrays.asList(StringKit.getStrDuration(135), StringKit.getStrDuration(120), StringKit.getStrDuration(45)));
   }
}
