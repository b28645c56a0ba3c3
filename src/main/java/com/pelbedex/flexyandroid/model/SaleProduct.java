/*
 * Sale line for a product. A catalog product gets quantity 1 and the VAT computed from its vatId.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;

public class SaleProduct extends SaleItem {

  private static final String LOGTAG = SaleItem.class.getSimpleName();

  public Long productId;

  public SaleProduct() {
  }

  public SaleProduct(GlobalVariables gv, Product product) {
    init(product);
    productId = product.id;
    quantity = 1;
    updateVat(gv.computeVat(product.vatId));
  }

  /**
   * Sets only the sale id and label, leaving prices, quantity and VAT at their defaults.
   */
  public SaleProduct(long saleId, String label) {
    this.saleId = saleId;
    this.label = label;
  }

}
