/*
 * Currency entity with a helper for its symbol and a test for the default code.
 */
package com.pelbedex.flexyandroid.model;

public class Currency extends Base {
    public static final String DEFAULT_CURRENCY = "eu";

    public long id;
    public String code;
    public String symbol;
    public String name;
    public String typeBankAccount;
    public String codeMango;
    public boolean isPaymentAccepted;

    public String getSymbolStr(){
        // Any code other than the two tested ones gives "CHF". A null code throws.
        return code.contentEquals(DEFAULT_CURRENCY) ? "€" : code.contentEquals("gb") ? "£" : "CHF";
    }

    public boolean isEuro() {
        return code.equals(DEFAULT_CURRENCY);
    }
}
