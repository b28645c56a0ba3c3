package com.pelbedex.flexyandroid.model;

/**
 * A detached copy of a card's fields, taken when it is built, so later changes to the source card
 * do not show here.
 */
public class LoyaltyCardCommon {

    // Fields common between LoyaltyCard and SaleLoyaltyCard
    public String type, itemType,
            description;    // public value, to be transmitted to Api
    public long validityDate, alertExp;
    public int monthValidity;
    public boolean validityExtend = true; // public value, to be transmitted to Api
    public Long id, loyaltyCardId;  // public value, to be transmitted to Api
    public boolean isUsed;
    public float pts, ptsByCa, ptsBySale;
    public String goalType, goalText;
    public int goalPts;
    public float goalAmount;
    public float originalPrice,         // public value, to be transmitted to Api
                         price,         // public value, to be transmitted to Api
                         discountPercent; // public value, to be transmitted to Api

    // calculated value
    private transient float calculatedDiscountPercent, calculatedReducedBasePrice;
    private transient int calculatedGainedLoyaltyPts;

    public String label;

    /**
     * The discountPercent argument is not used; discountPercent comes from the item instead.
     */
    public LoyaltyCardCommon(float discountPercent, LoyaltyCard item) {
        init(item);
    }

    public LoyaltyCardCommon(float discountPercent, SaleLoyaltyCard item) {
        init(item);
    }

    private void init(LoyaltyCard item) {

        initPriceable(item);
        type = item.type;
        itemType = item.itemType;
        ptsByCa = item.ptsByCa;
        ptsBySale = item.ptsBySale;
        monthValidity = item.monthValidity;
        validityExtend = item.validityExtend;
        alertExp = item.alertExp;
        // A catalogue card has no fixed date, so one is worked out from monthValidity at this
        // moment.
        validityDate = item.getValidityDate();
        description = item.description;
        loyaltyCardId = item.id;

        goalPts = item.goalPts;
        goalType = item.goalType;
        goalAmount = item.goalAmount;
        goalText = item.goalText;
    }

    private void init(SaleLoyaltyCard item) {

        initPriceable(item);
        type = item.type;
        itemType = item.itemType;
        ptsByCa = item.ptsByCa;
        ptsBySale = item.ptsBySale;
        monthValidity = item.monthValidity;
        validityExtend = item.validityExtend;
        alertExp = item.alertExp;
        // A card that was already sold keeps the date it has.
        validityDate = item.validityDate;
        description = item.description;
        // The item's own id goes here; initPriceable also copies getId() into id.
        loyaltyCardId = item.id;

        goalPts = item.goalPts;
        goalType = item.goalType;
        goalAmount = item.goalAmount;
        goalText = item.goalText;
    }

    private void initPriceable(PriceableObject item) {

        label = item.getLabel();
        id = item.getId();
        originalPrice = item.getOriginalPrice();
        price = item.getFinalPrice();
        label = item.getLabel();
        discountPercent = item.getDiscount();
    }
}
