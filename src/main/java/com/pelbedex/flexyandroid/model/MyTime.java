package com.pelbedex.flexyandroid.model;

import android.text.format.DateUtils;

import com.pelbedex.flexyandroid.util.StringKit;

/**
 * A time of day, sent as {"hour":H,"minute":M}.
 */
public class MyTime extends Base {

    public int hour;
    public int minute;

    /**
     * Values are not checked; e.g. 25 and 70 give 1570 minutes.
     */
    public MyTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Minutes since midnight, e.g. 10:30 gives 630.
     */
    public int getMinutes() {
        return hour * 60 + minute;
    }

    /**
     * Offset from midnight in milliseconds, to add to a day's ms.
     */
    public long getMs() {
        // The int minutes are multiplied by a long constant, so 630 gives 37,800,000 ms without
        // int overflow.
        return getMinutes() * DateUtils.MINUTE_IN_MILLIS;
    }

    /**
     * Human time as shown elsewhere in the app, e.g. "10h00" (Base would print JSON).
     */
    @Override
    public String toString() {
        return StringKit.getStrTime(hour, minute);
    }
}
