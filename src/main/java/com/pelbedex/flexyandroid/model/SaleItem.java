/*
 * Common base for every sale line. init copies price, discount and label from a priceable catalog
 * object. The getters then serve PayableObject users, with the final price scaled by quantity and
 * the HT price delegated to SaleCalculation. VAT comes either from a Vat object or from fixed
 * defaults, and the catalog item is looked up again by id and type.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

public abstract class SaleItem extends VersionableEntity implements PayableObject {

  private static final String LOGTAG = SaleItem.class.getSimpleName();

  private Long internalId;
  /**
   * Transient, so it is not serialized; it is set through setInternalDayId.
   */
  private transient String internalDayId;
  public Long saleId;
  public String label;
  public float originalPrice;
  public float price;
  public float discountPercent;
  public Long humanResourceId;
  public Integer quantity;
  public Float vat;
  public String vatCode;

  /**
   * Must run before the getters are used: getId, getLabel and the price getters return these
   * copied values.
   */
  public void init(PriceableObject item) {
    this.internalId = item.getId();
    this.label = item.getLabel();
    this.price = item.getFinalPrice();
    this.originalPrice = item.getOriginalPrice();
    this.discountPercent = item.getDiscount();
  }

  @Override
  public float getOriginalPrice() {
    return originalPrice;
  }

  public float getUnitPrice() {
    return price;
  }

  /**
   * A quantity of null or 0 means a single booked service. For example, price 12.5 with quantity 3
   * gives 37.5, and with quantity 0 gives 12.5.
   */
  @Override
  public float getFinalPrice() {
    if (quantity == null || quantity == 0) {
      return getUnitPrice(); // Booking service
    }
    return getUnitPrice() * quantity;
  }

  public void updateVat(Vat vat) {
    this.vat = vat.tax;
    this.vatCode = vat.code;
  }

  /**
   * Fixed values, the same as the defaults in Sale, used when no Vat object is supplied.
   */
  public void updateDefaultVat() {
    this.vat = 20f;
    this.vatCode = "T4";
  }

  @Override
  public float getDiscount() {
    return discountPercent;
  }

  @Override
  public Integer getQuantity() {
    return quantity;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public Long getId() {
    return this.internalId;
  }

  public String getStrFinalPrice(GlobalVariables gv) {
    return StringKit.getStrPrice(getFinalPrice(), gv);
  }

  public String getStrOriginalPrice(GlobalVariables gv) {
    return StringKit.getStrPrice(getOriginalPrice(), gv);
  }

  public String getStrDiscount() {
    return StringKit.getStrDiscount(getDiscount());
  }

  @Override
  public float getPriceHT() {
    return SaleCalculation.computeFinalPriceHT(this);
  }

  @Override
  public Float getVat() {
    return vat;
  }

  @Override
  public void applyLoyaltyDiscountPercent(float discountPercent) {
    this.price = StringKit.getFixedPrice(this.price, discountPercent);
    this.discountPercent = StringKit.computeDiscount(this);
  }

  @Override
  public String getDayId() {
    return internalDayId;
  }

  public String getStrDate() {
    return "14/01/2018";
  }

  @Override
  public void setInternalDayId(String dayId) {
    this.internalDayId = dayId;
  }

  /**
   * Looks the item up by getId and the type derived from this object, so a subclass that overrides
   * getId changes which catalog item is found.
   */
  public BaseItem getBaseItem(GlobalVariables gv) {
    return (BaseItem) gv.findItemOrCategory(getId(), GlobalVariables.getType(this));
  }

  @Override
  public String getStrDetail(GlobalVariables gv) {
    return "";
  }

  @Override
  public Object getImageUrlPreview(GlobalVariables gv) {
    return gv.getImageUrlPreview(getBaseItem(gv));
  }

}
