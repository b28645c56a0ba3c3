/*
 * Static helpers that turn durations, prices, discounts and dates into display or API strings, and
 * parse some of them back. Price strings are formatted in French style with a comma decimal,
 * except that Pound uses UK formatting. The discount helpers share the percent formulas in
 * getDiscount and applyDiscount. The date helpers mix fixed zones, a Paris zone for yyyyMMdd day
 * keys and UTC for API timestamps, with the device zone and locale for display. toFriendlyList
 * takes its joining word from app resources through MyApp.
 */
package com.pelbedex.flexyandroid.util;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Currency;
import com.pelbedex.flexyandroid.model.PriceableObject;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

@SuppressWarnings("SimpleDateFormat")

public class StringKit {

    private static final String LOGTAG = StringKit.class.getSimpleName();

    /**
     * The duration is in minutes: 90 gives "1h30", 120 gives "2h" and 45 gives "45min". %02d pads
     * the minutes, so 65 gives "1h05".
     */
    public static String getStrDuration(long duration) {
        final long hours = duration / 60;
        final long min   = duration % 60;

        if (hours > 0 && min > 0) {
            return String.format(Locale.getDefault(), "%dh%02d", hours, min);
        }
        else if (hours > 0 && min == 0)  {
            return String.format(Locale.getDefault(), "%dh", hours);
        }
        else {
            return min + "min";
        }
    }

    public static String getStrTime(int hour, int min) {
        // Both values are zero-padded: (9, 5) gives "09h05".
        return String.format(Locale.getDefault(), "%02dh%02d", hour, min);
    }

    public static String getStrPrice(float price, GlobalVariables gv) {
        return getStrPrice(price, gv.currency);
    }

    private static String getStrPrice(float value, Currency currency) {
        if (currency != null) {
            Locale locale;
            // Chosen by the currency's display name. Any name other than these three throws, so a
            // new currency needs its own case here.
            switch (currency.name) {
                case "Franc Suisse":
                    // Swiss francs skip NumberFormat and use the fixed French decimal layout with
                    // a "CHF" suffix: 12.5 gives "12,50 CHF".
                    return getStrPrice(value, "CHF");
                case "Euro":
                    locale = Locale.FRANCE;
                    break;
                case "Pound":
                    locale = Locale.UK;
                    break;
                default:
                    throw new RuntimeException("Currency not found = (" + currency.name + ")");
            }
            NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
            // Both the format and the currency come from the locale: Euro gets French formatting
            // and the euro currency, Pound gets UK formatting and sterling.
            nf.setCurrency(java.util.Currency.getInstance(locale));
            return nf.format(value);

        } else {
            LogMe.e(LOGTAG, "Currency is not set (might happen if companyCode is wrong) !");
            // Without a currency the price is still shown, using the plain suffix form.
            return getStrPrice(value, "\u20ac");
        }
    }

    public static String getStrPrice(float value, String suffix) {
        // use %.2f to keep zeros (e.g. write 76,00 instead of 76)
        return String.format(Locale.FRANCE,"%.2f " + suffix, value);
    }

    public static float parseFloat(String str) {
        // Accepts a comma decimal: "12,5" becomes "12.5" and parses to 12.5. A string that also
        // has a thousands separator, such as "1,234.5", throws NumberFormatException.
        return Float.parseFloat(str.replace(",", "."));
    }

    public static float getDiscount(float originalPrice, float finalPrice) {
        // A zero original price returns 0 rather than dividing by zero. Example: 80 reduced to 60
        // gives 100 * 20 / 80 = 25.
        if (isEqual(originalPrice, 0.)) {
            return 0.f;
        }
        else {
            return 100 * ((originalPrice - finalPrice) / originalPrice);
        }
    }

    public static float computeDiscount(PriceableObject p) {
        return getDiscount(p.getOriginalPrice(), p.getFinalPrice());
    }

    public static boolean hasDiscount(PriceableObject p) {
        // A price increase gives a negative discount, which also counts, so this is true for any
        // change beyond the tolerance.
        return !isEqual(computeDiscount(p), 0);
    }

    public static boolean isEqual(double a, double b) {
        // Tolerance of Consts.EPSILON absorbs float rounding in price comparisons.
        return Math.abs(a - b) < Consts.EPSILON;
    }

    public static float getPrice(String price) throws ParseException {
        // French parsing needs a comma, so dots are swapped first: "12.5" becomes "12,5" and
        // parses to 12.5. Parsing stops at the first character it cannot read instead of failing.
        return NumberFormat.getInstance(Locale.FRANCE).parse(price.replace(".", ",")).floatValue();  // in case we use a dot

    }

    public static String getStrDiscount(float discount) {
        // The discount is negated and rounded to a whole percent: 25 gives "-25 %".
        return String.format(Locale.FRANCE,"%.0f", -discount) + " %";
    }

    public static String getStrDiscount(float originalPrice, float finalPrice) {
        return getStrDiscount(getDiscount(originalPrice, finalPrice));
    }


    public static float getFixedPrice(float price, float discount) {
        // Same as applyDiscount, with the discount in percent.
        return applyDiscount(price, discount);
    }


    public static Date convertToDate(long dateLong) {
        return new Date(dateLong);
    }

    public static String convertToDateyyyyMMdd(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // Formatting in Paris time keeps the day key independent of the device's zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        return dateFormat.format(date);
    }

    public static Date convertToDate(String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("France/Paris"));

        Date parsedDate = null;
        try {
            // On a parse failure the error is logged and null is returned.
            parsedDate = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            LogMe.e(LOGTAG, "Could not parse dateStr");
        }

        return parsedDate;
    }

    /**
     * @return Date of the current week's monday
     */
    public static Date getCurrentMonday() {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7 and MONDAY is 2; the offset is days since Monday,
        // e.g. Sunday gives (1-2+7)%7=6.
        instance.add(Calendar.DAY_OF_MONTH, -((instance.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7));
        // Only the day moves; the time of day stays that of now.
        return instance.getTime();
    }

    /**
     * @return List of dates of the week of the startDate(monday)
     */
    public static List<String> getWeekDates(String str) {
        List<String> result = new ArrayList<>();
        final Date start = convertToDate(str);
        for (int i=0; i < 7; i++) {
            // Each entry adds i days to the parsed start and formats it as a Paris day key, so the
            // list runs from the start through six days later.
            result.add(convertToDateyyyyMMdd(add(start, Calendar.DAY_OF_MONTH, i)));
        }
        return result;
    }

    public static String convertToDateUx(Date parsedDate) {
        SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
        postFormater.setTimeZone(TimeZone.getDefault());
        return postFormater.format(parsedDate);
    }

    public static DateTime getDateTime(String dateStr) {
        // Parses in Joda's default zone. A string that does not match yyyyMMdd throws
        // IllegalArgumentException.
        return DateTime.parse(dateStr, DateTimeFormat.forPattern("yyyyMMdd"));
    }

    /**
     * @param dayIndex 0-6
     * @return Day name
     */
    public static String convertToDayOfWeek(int dayIndex) {
        DateFormatSymbols dfs = DateFormatSymbols.getInstance(Locale.getDefault());
        String[] dayNames =  dfs.getWeekdays();

        // getWeekdays is indexed from 1 with Sunday at 1. Index 0 maps to (0+1)%7+1 = 2, Monday,
        // and index 6 maps to 7%7+1 = 1, Sunday.
        return dayNames[(dayIndex + 1) % 7 + 1];
    }

    public static String convertToDateCompleteUx(Date date) {
        return convertToDateCompleteUx (date, false);
    }

    /**
     * 14/11/2016 -> Mardi 14 novembre 2016 (first letter capitalized)
     */
    public static String convertToDateCompleteUx(Date date, boolean monthOnly) {
        // monthOnly drops the weekday and the day number, keeping month and year. Capitalizing
        // matters for locales whose day and month names start in lowercase.
        String completeDateUx = DateTimeFormat.forPattern(monthOnly?"MMMM yyyy":"EEEE dd MMMM yyyy")
                .withZone(DateTimeZone.getDefault())
                .withLocale(Locale.getDefault())
                .print(new DateTime(date));
        return capitalizeFirstLetter(completeDateUx);
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static long getNowMs() {
        return convertToMs(getNowDate());
    }


    /**
     * @return Date in Zulu time (UTC, "Z" = +0), e.g. 2098-11-15T15:39:58.199Z
     */
    public static String convertToDateApi(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The UTC zone matches the literal 'Z' in the pattern, so the text is a real UTC
        // timestamp.
        return dateFormat.format(date);
    }

    /**
     * Same method but with a long in parameter
     */
    public static String convertToDateApi(long dateLong) {
        return convertToDateApi(convertToDate(dateLong));
    }

    /**
     * @return Date of now + 1year as long
     */
    public static long getValidationDateLong() {
        return convertToMs(getValidationDate());
    }

    public static long convertToMs(Date date) {
        return date.getTime();
    }

    public static long convertToMs(String str) {
        return convertToDate(str).getTime();
    }

    /**
     * @return Date of now + 1year
     */
    public static Date getValidationDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        // Setting the zone after the add does not move the instant that is returned.
        c.setTimeZone(TimeZone.getDefault());
        return c.getTime();
    }

    public static  Date add(Date date, int calendarAttribute, int value) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into larger fields: adding 3 days to the 30th of a 30-day month
        // lands on the 3rd of the next month.
        c.add(calendarAttribute, value);
        return c.getTime();
    }

    /** Returns a word in plural form when required
     * Example: book 0 => 0 livre; book 1 => 1 livre; book 2 => 2 livres; appointment 2 => 2 rendez-vous
     *
     * @param number Number of word
     * @param word Singular form word
     * @param pluralForm Plural form word
     */
    public static String conjugate(int number, String word, String pluralForm) {
        // Any number up to 1, including negatives, takes the singular form.
        return number <= 1 ? number + " " + word : number + " " + pluralForm;
    }

    public static String conjugate(int number, String word) {
        return conjugate(number, word, word + "s");
    }

    public static String capitalizeFirstLetter(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        else {
            // Only the first character is uppercased, using the default locale; the rest is left
            // as it is.
            return str.substring(0, 1).toUpperCase() + str.substring(1);
        }
    }

    public static String toFriendlyList(List<String> list) {
        return toFriendlyList(list,
                MyApp.getResourceString(R.string.global_and),
                ", ");
    }

    public static String toFriendlyList(Object[] myArray) {
        return toFriendlyList(myArray,
                MyApp.getResourceString(R.string.global_and),
                ", ");
    }

    public static String toFriendlyList(List<String> list, String endWord, String separator) {
        return toFriendlyList(list.toArray(), endWord, separator);
    }

    public static String toFriendlyList(Object[] myArray, String endWord, String separator) {
        // A single element is returned alone, without endWord. An empty array reaches index -1 and
        // throws ArrayIndexOutOfBoundsException.
        if (myArray.length == 1) {
            return myArray[0].toString();
        }

        StringBuilder sb = new StringBuilder();
        // Joins all elements but the last with separator, then adds endWord and the last element:
        // ["a","b","c"] with ", " gives "a, b" + endWord + "c". No spaces are added around
        // endWord, so it must carry its own.
        for (int i=0; i < myArray.length -1; i++) {
            sb.append(myArray[i]);
            if (i < myArray.length -2) {
                sb.append(separator);
            }
        }
        sb.append(endWord);
        sb.append(myArray[myArray.length -1]);
        return sb.toString();
    }

    /**
     * Case-unsensitive contains
     * @param q query
     */
    public static boolean containsLowerCase(String source, String q) {
        // Both sides are lowercased with the default locale before the substring test.
        return source.toLowerCase().contains(q.toLowerCase());
    }

    /**
     * 512 => 256 with 50% discount
     * @param discount in %
     */
    public static float applyDiscount(float price, float discount) {
        // The discount is a percent: 512 at 50 gives 512 * 0.5 = 256. A negative discount raises
        // the price.
        return price * (1 - discount / 100);
    }
    public static float computePriceHT(float priceTTC, float VATRate) {
        // Removes VAT from a tax-inclusive price: 120 at a rate of 20 gives 120 / 1.2 = 100.
        return priceTTC / ( VATRate/ 100.f + 1);
    }
}
