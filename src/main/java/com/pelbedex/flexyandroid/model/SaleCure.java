/*
 * Sale line for a cure: copies the cure's price data, keeps the quantity, builds one CureItem per
 * unit and applies the default VAT. The detail text comes from the catalog item.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class SaleCure extends SaleItem {

  public Long cureId;
  public List<CureItem> cureItems = new ArrayList<>();

  public SaleCure(GlobalVariables gv, Cure cure, int qty) {
    init(cure);
    cureId = cure.id;
    quantity = qty;
    cureItems = new ArrayList<>();
    for (int i = 0; i < qty; ++i) {
      cureItems.add(new CureItem(cure));
    }
    updateDefaultVat();
  }

  @Override
  public String getStrDetail(GlobalVariables gv) {
    return getBaseItem(gv).getStrDetail(gv);
  }

}
