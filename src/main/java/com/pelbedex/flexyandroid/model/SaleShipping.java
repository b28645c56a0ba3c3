/*
 * Extra product line that carries the shipping cost, with a fixed label, VAT and icon and no
 * detail text.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

public class SaleShipping extends SaleProduct {

  /**
   * Read from the app resources when the class is first loaded.
   */
  public static final String SALE_SHIPPING_LABEL = MyApp.getResourceString(R.string.shipping_cost_title);

  public SaleShipping() {}

  /**
   * Price and original price are equal, so the line shows no discount; quantity 1 keeps the final
   * price equal to the given price.
   */
  public SaleShipping(float price) {
    this.label = SALE_SHIPPING_LABEL;
    this.vat = 20f;
    this.vatCode = "T4";
    this.quantity = 1;
    this.price = price;
    this.originalPrice = price;
  }

  @Override
  public Object getImageUrlPreview(GlobalVariables gv) {
    return MyApp.getResourceDrawable(R.drawable.icon_shipping);
  }

  @Override
  public String getStrDetail(GlobalVariables gv) {
    return "";
  }

}
