/*
 * Describes a loyalty card offer: points rules, goal, validity length and website flags. The
 * helpers filter cards by visibility and turn monthValidity into an expiry date.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class LoyaltyCard extends BaseItem {

    public String type;
    public String itemType;
    public float ptsByCa;
    public float ptsBySale;
    public int monthValidity;
    public boolean validityExtend,
                specificImage;
    public long alertExp;

    public String goalType;
    public int goalPts;
    public float goalAmount;
    public String goalText;

    public boolean isBuyableOnWebSite;

    /**
     * Keeps the input order; an empty array gives an empty array, and a null element would make
     * the loop throw.
     */
    public static LoyaltyCard[] getVisibles(LoyaltyCard[] items) {

        List<LoyaltyCard> visibles = new ArrayList<>();
        for (LoyaltyCard i : items) {
            if (i.isVisibleOnWebSite)
                visibles.add(i);
        }
        return visibles.toArray(new LoyaltyCard[visibles.size()]);
    }

    // Return value in UTC
    public long getValidityDate() {
        // Starts from now; Calendar clamps at month end, so Jan 31 plus one month gives the last
        // day of February.
        Calendar res = Calendar.getInstance();
        res.setTimeZone(TimeZone.getTimeZone("UTC"));
        res.add(Calendar.MONTH, monthValidity);
        return res.getTimeInMillis();
    }

    public String getValidityDateApi() {
        // Formats the same expiry date through StringKit for the Api.
        return StringKit.convertToDateApi(getValidityDate());
    }
}
