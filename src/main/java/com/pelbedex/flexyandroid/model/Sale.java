/*
 * Builds the sale record that is sent for one checkout. The second constructor and updateSale copy
 * item lists, per-type totals, loyalty data, status, payment and customer from a SaleCalculation,
 * then take VAT from the global default. assertConsistent then requires a customer. The static
 * getActiveLoyaltyCard scans sales already loaded and picks the first loyalty card that can still
 * be used.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Sale extends VersionableEntity {

  private static final String LOGTAG = Sale.class.getSimpleName();

  public static final String SALE_STATUS_ADVANCE_PROCESS = "advanceProcess";
  public static final String SALE_STATUS_SOLD = "sold";
  public static final String SALE_STATUS_SOLD_PROCESS = "soldProcess";

  public static final String SALE_DELIVERY_SITE = "site";
  public static final String SALE_DELIVERY_ADDRESS = "address";
  /**
   * Having no delivery is stored as null, so code comparing delivery against these constants has
   * to allow for a null value.
   */
  public static final String SALE_DELIVERY_NONE = null;

  public Long dayId;
  public Long saleNumber;
  public Long loyaltyCardItemId;
  public Long canceledSaleNumber;
  public String loyaltyDate;

  public float priceHT;
  public float price;
  public Customer customer;
  /**
   * Marked transient, so Java serialization and Gson's default settings both leave it out.
   */
  private transient List<PayableObject> payableObjects;
  public String status;
  public String cancelReason;
  public Long advanceNumber;
  public Long bookingId;

  public String delivery;
  public String deliveryMsg;
  public String paymentCardId;
  public List<Payment> payments;

  public float servicesPrice;
  public float productsPrice;
  public float curesPrice;
  public float giftItemsPrice;
  public float loyaltyCardsPrice;
  public List<SaleService> saleServices = new ArrayList<>();
  public List<SaleProduct> saleProducts;
  public List<SaleCure> saleCures;
  public List<GiftItem> giftItems;
  public List<SaleLoyaltyCard> loyaltyCardItems;
  public long loyaltyPts;
  public float discountPercent;

  public PayInResult resultPayIn;
  /**
   * Each new Sale gets its own random identifier, so two Sale objects never share a request id,
   * even when their content is the same.
   */
  public String requestId = UUID.randomUUID().toString();
  public String deviceType = "ANDROID";
  public String vatCode = "T4";
  public float vat;
  public boolean isCreatedByCustomer = true;
  public boolean sendByMail;
  public long nbPrint;

  public Sale() {
  }

  /**
   * Fills the sale from the calculation and then checks that a customer was set, so the new object
   * always has a customer.
   */
  public Sale(GlobalVariables gv, SaleCalculation saleCalculation, boolean hasToPay) {
    updateSale(gv, saleCalculation, hasToPay);
    assertConsistent();
  }

  /**
   * Can be called again on an existing sale to refresh it. Fields set only inside the conditional
   * blocks keep their previous values when their condition is false.
   */
  public void updateSale(GlobalVariables gv, SaleCalculation saleCalculation, boolean hasToPay) {
    delivery = saleCalculation.getDelivery();
    saleServices = saleCalculation.getBookingViewResponse().getSaleServices();
    saleProducts = saleCalculation.getProductsAndShipping();
    // The numeric codes pick item lists by type; the same code must be used for a list and its
    // price below, e.g. Consts.TYPE_CURE for cures.
    saleCures = saleCalculation.getList(Consts.TYPE_CURE);
    giftItems = saleCalculation.getList(Consts.TYPE_GIFT_ITEM);
    loyaltyCardItems = saleCalculation.getList(Consts.TYPE_LOYALTY_CARD);

    servicesPrice = saleCalculation.computeFinalPrice(Consts.TYPE_SERVICE_CONTAINER);
    productsPrice = saleCalculation.computeFinalPriceProductsAndShipping();
    curesPrice = saleCalculation.computeFinalPrice(Consts.TYPE_CURE);
    giftItemsPrice = saleCalculation.computeFinalPrice(Consts.TYPE_GIFT_ITEM);
    loyaltyCardsPrice = saleCalculation.computeFinalPrice(Consts.TYPE_LOYALTY_CARD);

    // Loyalty fields are copied only when the calculation has a loyalty card. Otherwise loyaltyPts
    // and discountPercent stay at their current values, which is 0 on a new sale.
    if (saleCalculation.getLoyaltyCard() != null) {
      loyaltyCardItemId = saleCalculation.getLoyaltyCardItemId();
      loyaltyDate = saleCalculation.getLoyaltyCard().getLoyaltyDateApi();
      loyaltyPts = saleCalculation.getLoyaltyGainedLoyaltyPts();
      discountPercent = saleCalculation.getLoyaltyDiscountPercent();
    }

    price = saleCalculation.getTotalPrice();
    priceHT = saleCalculation.getTotalPriceHT();
    status = saleCalculation.getStatus();
    // Payments are attached only when both the caller and the calculation require payment. The
    // result is a single-element, fixed-size list.
    if (hasToPay && saleCalculation.hasToPay()) {
      payments = Arrays.asList(saleCalculation.getPayment());
      paymentCardId = saleCalculation.getPaymentCardId();
    }
    customer = saleCalculation.getCustomer();

    // The local variable hides the field of the same name, so the field must be written through
    // this.
    Vat vat = gv.getDefaultVat();
    this.vatCode = vat.code;
    this.vat = vat.tax;
  }

  public void assertConsistent() {
    Util.assertTrue(customer != null, "Customer should be set !");
  }

  /**
   * Returns the first card, walking sales in list order and cards in item order, that is not
   * deleted, not used and has a validity date no earlier than the current time in milliseconds. A
   * card whose validityDate equals now still counts as valid. Returns null when none qualifies.
   */
  public static SaleLoyaltyCard getActiveLoyaltyCard(List<Sale> sales) {
    for(Sale sale : sales) {
      if(!sale.loyaltyCardItems.isEmpty()) {
        for(SaleLoyaltyCard saleLoyaltyCard : sale.loyaltyCardItems) {
          if(!saleLoyaltyCard.isDeleted && !saleLoyaltyCard.isUsed && saleLoyaltyCard.validityDate != null &&
              saleLoyaltyCard.validityDate >= StringKit.getNowMs()) {
            LogMe.i(LOGTAG, "Found a valid loyalty card : " + saleLoyaltyCard);
            return saleLoyaltyCard;
          } else {
            // Each rejected card is logged with the current time and its validity date, with an
            // empty string when the date is null, to show why it was skipped.
            long now = StringKit.getNowMs();
            LogMe.i(LOGTAG, "Found a non valid loyalty card now (" + now + "): " + saleLoyaltyCard);
            LogMe.i(LOGTAG, "Card = " + (saleLoyaltyCard.validityDate == null ? "" : StringKit.convertToDateApi(saleLoyaltyCard.validityDate))
                + " ; now = " + StringKit.convertToDateApi(now));
          }
        }
      }
    }
    return null;
  }

}
