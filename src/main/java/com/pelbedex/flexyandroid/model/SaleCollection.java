/*
 * Holds a list of sales; the constructor wraps one sale as a fixed-size single-element list.
 */
package com.pelbedex.flexyandroid.model;

import java.util.Arrays;
import java.util.List;

public class SaleCollection extends Base {

  public List<Sale> sales;

  public SaleCollection(Sale sale) {
    this.sales = Arrays.asList(sale);
  }

}
