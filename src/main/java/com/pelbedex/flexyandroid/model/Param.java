/*
 * Holds app settings where each a_ field is either a single String or, when several accounts are
 * set up, an ArrayList with one value per company. getField picks a value by the index of the
 * current company code (read from preferences) in the a_companyCode list, falling back to index 0.
 * isMultiAccount tells the two shapes apart by a_companyCode; getCompanyInfos and
 * getCompanyCodeIndex cast it to a list, so they need the multi-account shape.
 */
package com.pelbedex.flexyandroid.model;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Param extends Base {
    private static final String LOGTAG = Param.class.getSimpleName();

    // Multi Account: some fields can be an array with one value per Account
    private Object a_appStoreLink;
    private Object a_appVersion;
    private Object a_commercialUrlDebug, a_commercialUrlProd;
    private Object a_latitude;
    private Object a_longitude;
    private Object a_address1, a_address2;
    private Object a_images_url;
    private Object a_phoneNumber, a_phoneNumberWithoutSpace;
    private Object a_establishmentName;
    private Object a_establishmentSchedule;
    private Object a_primaryAccentColor;
    private Object a_secondaryAccentColor;
    private Object a_twitterAccount;
    private Object a_bundle_display_name;
    private Object a_email;
    private Object a_codefacebook;
    private Object a_publicAuthKey;
    private Object a_companyCode;

    public String getCommercialUrl( ) {

        // Any value above 0 from shouldChangeDefaultServer selects the debug URL.
        if (MyApp.shouldChangeDefaultServer() > 0)
            return getCommercialUrlDebug();
 
        return getCommercialUrlProd();
    }

    public String getCommercialUrlDebug( ) {
        return getField(a_commercialUrlDebug);
    }

    public String getCommercialUrlProd( ) {
        return getField(a_commercialUrlProd);
    }

    public String getCompanyCode() { return getField(a_companyCode); }

    public String getPublicAuthKey() {
        return getField(a_publicAuthKey);
    }

    public String getTwitterAccount() {
        return getField(a_twitterAccount);
    }

    public String getLatitude() {
        return getField(a_latitude);
    }

    public String getLongitude() {
        return getField(a_longitude);
    }

    public String getCodefacebook() {
        return getField(a_codefacebook);
    }

    public List<CompanyInfo> getCompanyInfos() {
        // Assumes both fields are lists and that listNames has at least as many entries as
        // listCodes.
        List<String> listCodes = (ArrayList<String>)a_companyCode;
        List<String> listNames = (ArrayList<String>)a_establishmentName;

        List<CompanyInfo> listInfos = new ArrayList<>();

        int index = getCompanyCodeIndex();
        // With no matching code, the first company is marked as selected.
        if (index == -1)
            index = 0;

        for (int i = 0; i < listCodes.size(); i++) {
            CompanyInfo ci = new CompanyInfo(i, listCodes.get(i), listNames.get(i));

            // Set which one is currently set
            ci.isSelected = (i == index);

            listInfos.add(ci);
        }

        return listInfos;
    }

    public List<String> getPublicAuthKeys() {

        if (a_publicAuthKey instanceof ArrayList)
            return (ArrayList<String>) a_publicAuthKey;

        // A single-account value comes back as a one-element list.
        return Collections.singletonList((String) a_publicAuthKey);
    }

    private String getField(Object objectValue) {

        String res;

        // Example: codes ["A","B"] with current code "B" give index 1, so the second value is
        // returned; an unknown or empty code gives index -1, the first value and a log line.
        if (objectValue instanceof ArrayList<?>) {

            ArrayList<String> array = (ArrayList<String>) objectValue;

            int index = getCompanyCodeIndex();
            if (index == -1) { // We should not be here -> Cannot find my companyCode in Param
                index = 0;

                String companyCode = MyApp.getPrefKit().getCurrentCompanyCode();
                if (TextUtils.isEmpty(companyCode)) {
                    LogMe.i(LOGTAG, "Company code is not set");
                } else {
                    LogMe.e(LOGTAG, "Could not find companyCode = " + companyCode + " in " + TextUtils.join(", ", (ArrayList<?>) a_companyCode));
                }
            }

            res = array.get(index).toString();

        } else {
            // A null field gives null.
            res = (String) objectValue;
        }

        return res;
    }

    public int getCompanyCodeIndex() {

        // Use current companyCode to find its index
        final String companyCode = MyApp.getPrefKit().getCurrentCompanyCode();

        ArrayList<String> listCodes = (ArrayList<String> )a_companyCode;
        // indexOf compares with equals and returns -1 when the code is missing or null.
        return listCodes.indexOf(companyCode);
    }

    public boolean isMultiAccount() {
        return a_companyCode instanceof ArrayList;
    }

    // If we are first start, this means we should help choosing the company
    public boolean isMultiAccountFirstLaunch(){
        // True when several companies exist but none has been chosen yet.
        return (isMultiAccount() && TextUtils.isEmpty(MyApp.getPrefKit().getCurrentCompanyCode()));
    }
}
