/*
 * Sale line for a loyalty card. It copies the card's rules, goal and validity from a LoyaltyCard
 * and uses the default VAT. It builds a short text and a display title from the card type, goal
 * type and points. Loyalty discounts may not be applied to it, and it always reports quantity 1.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

public class SaleLoyaltyCard extends SaleItem {

  public static final String CARD_TYPE_SUBS = "subs";
  public static final String CARD_TYPE_NB_SALES = "nbSales";
  public static final String CARD_TYPE_PTS = "pts";

  public static final String GOAL_TYPE_DISCOUNT_VALUE = "discountValue";
  public static final String GOAL_TYPE_DISCOUNT_PERCENT = "discountPercent";
  public static final String GOAL_TYPE_SPECIAL = "special";

  public Long loyaltyCardId;
  public String description;
  public Long customerId;
  public String type;
  /**
   * Used cards are skipped when Sale.getActiveLoyaltyCard looks for a usable card.
   */
  public boolean isUsed;

  public float ptsByCa;
  public float ptsBySale;
  public int monthValidity;
  public boolean validityExtend = true;
  public long alertExp;
  /**
   * Milliseconds, compared against StringKit.getNowMs when checking validity. Null means the card
   * never counts as valid there.
   */
  public Long validityDate;
  public int pts;

  public int goalPts;
  public String goalType;
  public float goalAmount;
  public String goalText;
  public String itemType;

  public SaleLoyaltyCard() {
  }

  public SaleLoyaltyCard(GlobalVariables gv, LoyaltyCard loyaltyCard) {
    init(loyaltyCard);
    this.loyaltyCardId = loyaltyCard.id;
    updateVat(gv.getDefaultVat());
    this.type = loyaltyCard.type;
    this.ptsByCa = loyaltyCard.ptsByCa;
    this.ptsBySale = loyaltyCard.ptsBySale;
    this.monthValidity = loyaltyCard.monthValidity;
    this.validityExtend = loyaltyCard.validityExtend;
    this.alertExp = loyaltyCard.alertExp;
    this.validityDate = loyaltyCard.getValidityDate();
    this.description = loyaltyCard.description;
    this.goalPts = loyaltyCard.goalPts;
    this.goalType = loyaltyCard.goalType;
    this.goalAmount = loyaltyCard.goalAmount;
    this.goalText = loyaltyCard.goalText;
  }

  /**
   * Reports 1 whatever the quantity field holds.
   */
  @Override
  public Integer getQuantity() {
    return 1;
  }

  /**
   * Overrides the base version so that no loyalty discount can change the price of a loyalty card.
   */
  @Override
  public void applyLoyaltyDiscountPercent(float discountPercent) {
    throw new RuntimeException("Not allowed to appply loyalty discount percent on sale loyalty card !");
  }

  public String getLoyaltyDateApi() {
    return StringKit.convertToDateApi(validityDate);
  }

  public String toStringSimple() {
    // Subscription cards omit points. For example, type pts, goal type discountValue and 40 points
    // give "pts discountValue 40pts".
    return type + " " + goalType + (type.equals(CARD_TYPE_SUBS) ? "" : " " + pts + "pts");
  }

  /**
   * Special goals show goalText directly for subscriptions. Otherwise they show the next-purchase
   * text once pts reaches goalPts, or the points still missing. For example, goalPts 100 and pts
   * 70 give "30" followed by the points string. Non-special subscriptions show goalAmount as a
   * percent. Other cards format goalAmount as a discount or a price, depending on goalType.
   */
  public String getTitle(GlobalVariables gv) {
    if (goalType.equals(GOAL_TYPE_SPECIAL)) {
      if (type.equals(CARD_TYPE_SUBS)) {
        return goalText;
      }
      if (pts >= goalPts) {
        return MyApp.getResourceString(R.string.sale_loyalty_card_next_purchase) + goalText;
      } else {
        return ((goalPts - pts) + MyApp.getResourceString(R.string.sale_loyalty_card_points));
      }
    } else if (type.equals(CARD_TYPE_SUBS)) {
      return MyApp.getResourceString(R.string.sale_loyalty_card_discount_of) + goalAmount + "%";
    } else {
      String sDisc;
      if (goalType.equals(GOAL_TYPE_DISCOUNT_PERCENT)) {
        sDisc = StringKit.getStrDiscount(goalAmount);
      } else {
        sDisc = StringKit.getStrPrice(goalAmount, gv);
      }
      if (pts >= goalPts) {
        return MyApp.getResourceString(R.string.sale_loyalty_card_discount_of) + sDisc + MyApp.getResourceString(R.string.next_purchase);
      } else {
        return ((goalPts - pts) + MyApp.getResourceString(R.string.sale_loyalty_card_point_before_discount)) + sDisc;
      }
    }
  }

}
