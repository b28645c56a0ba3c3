/*
 * Holds a pay-in result: codes, status, id and the secure-mode redirect URL.
 */
package com.pelbedex.flexyandroid.model;

public class PayInResult extends Base {
    public String resultCode, resultMessage, status, payinId;
    public String secureModeRedirectURL;
}
