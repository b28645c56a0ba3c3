/*
 * Product line with optional flags for address entry, delivery, booking or paying, and advance or
 * full payment, each null until set.
 */
package com.pelbedex.flexyandroid.model;

public class UserAction extends SaleProduct {

  Boolean hasEnteredAddress;
  Boolean willBeDeliveredOnSiteOrAddress;
  Boolean willBookOrPay;
  Boolean willPayAdvanceOrTotal;


}
