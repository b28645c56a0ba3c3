/*
 * Adds a currency id to the fields inherited from Base.
 */
package com.pelbedex.flexyandroid.model;

public class Company extends Base {
    public long currencyId;
}
