/*
 * Holds a coded set of app attributes and reads settings out of it by attribute code. Every lookup
 * goes through getAppAttribute, a linear scan that returns the first attribute whose code matches.
 * getText and getValue each read one field of that match, and the typed getters parse the value
 * string. Each named accessor reads one fixed code, so a code's spelling lives only in its
 * accessor's string literal.
 */
package com.pelbedex.flexyandroid.model;

public class AppInfoCollection extends Base {
    public String code;
    public boolean isDeleted;
    /**
     * Must be non-null, and so must each element's code, or getAppAttribute throws
     * NullPointerException.
     */
    public AppAttribute[] appAttributes;

    /**
     * Returns null when no code matches, including for a null attribute_code, since
     * code.equals(null) is false.
     */
    public AppAttribute getAppAttribute(String attribute_code) {
        for (AppAttribute app_attribute : appAttributes) {
            if (app_attribute.code.equals(attribute_code)) {
                return app_attribute;
            }
        }
        return null;
    }

    public String getText(String attribute_code) {
        AppAttribute appAttribute = getAppAttribute(attribute_code);
        return appAttribute == null ? null : appAttribute.text;
    }

    public String getValue(String attribute_code) {
        AppAttribute appAttribute = getAppAttribute(attribute_code);
        return appAttribute == null ? null : appAttribute.value;
    }

    /**
     * Only the exact lower-case string true yields true, so TRUE or 1 give false; a missing
     * attribute keeps defaut.
     */
    public boolean getBoolean(String attribute_code, boolean defaut) {
        String value = getValue(attribute_code);
        if (value != null) {
            defaut = value.equals("true");
        }
        return defaut;
    }

    public boolean getBoolean(String attribute_code) {
        return getBoolean(attribute_code, false);
    }

    /**
     * Commas become dots before parsing, so 2,50 parses as 2.5. A missing attribute makes getValue
     * return null, and replaceAll then throws NullPointerException.
     */
    public float getFloat(String attribute_code) {
        return Float.parseFloat(getValue(attribute_code).replaceAll(",", "."));
    }

    public int getInt(String attribute_code, Integer defaut) {
        // defaut is used only when the value is missing and defaut is non-null. Otherwise the
        // value is parsed, so a missing value with a null defaut, or a non-numeric value, throws
        // NumberFormatException.
        return getValue(attribute_code) == null && defaut != null ? defaut : Integer.parseInt(getValue(attribute_code));
    }

    public int getInt(String attribute_code) {
        // A missing attribute yields 0 here.
        return getInt(attribute_code, 0);
    }

    /**
     * Reads the text field, not the value field, of the giftImageIds attribute.
     */
    public String giftImageIds() {
        return getText("giftImageIds");
    }

    public boolean hasBookingPaymentAdvance() {
        return getBoolean("hasBookingPaymentAdvance");
    }

    public boolean hasBookingPaymentMandatory() {
        return getBoolean("hasBookingPaymentMandatory");
    }

    public int bookingPaymentAdvancePercent() {
        return getInt("bookingPaymentAdvancePercent");
    }

    public boolean hasBookingPayment() {
        return getBoolean("hasBookingPayment");
    }


    public boolean hasBookingPaymentOnAmount() {
        return getBoolean("hasBookingPaymentOnAmount");
    }

    public int bookingPaymentOnAmount() {
        return getInt("bookingPaymentOnAmount");
    }

    public boolean hasGiftItemDelivery() {
        return getBoolean("hasGiftItemDelivery");
    }

    public boolean displayLoyaltyCards() {
        return getBoolean("displayLoyaltyCards");
    }

    public boolean displayCures() {
        return getBoolean("displayCures");
    }

    public boolean displayServices() {
        return getBoolean("displayServices");
    }

    public boolean displayProducts() {
        return getBoolean("displayProducts");
    }

    public boolean hasGiftItem() {
        return getBoolean("hasGiftItem");
    }

    public boolean hasServiceGift() {
        return getBoolean("hasServiceGift");
    }

    public boolean hasGiftItemMail() {
        return getBoolean("hasGiftItemMail");
    }

    public boolean hasCurePayment() {
        return getBoolean("hasCurePayment");
    }

    public boolean hasProductPayment() {
        return getBoolean("hasProductPayment");
    }

    public boolean hasLoyaltyCardPayment() {
        return getBoolean("hasLoyaltyCardPayment");
    }

    public boolean onlineBooking() {
        return getBoolean("onlineBooking");
    }

    public boolean hasGiftItemDeliveryCharge() {
        return getBoolean("hasGiftItemDeliveryCharge");
    }

    public float giftItemDeliveryCharge() {
        return getFloat("giftItemDeliveryCharge");
    }

    public boolean hasProductDelivery() {
        return getBoolean("hasProductDelivery");
    }

    public boolean hasProductDeliveryCharge() {
        return getBoolean("hasProductDeliveryCharge");
    }

    public float productDeliveryCharge() {
        return getFloat("productDeliveryCharge");
    }

    public int nbBookingWeeks() {
        return getInt("nbBookingWeeks");
    }

    /**
     * Reads the androidMinVersion code, not a code matching the method name; a missing attribute
     * gives 0.
     */
    public int minVersion() {
        return getInt("androidMinVersion", 0);
    }

    public int giftMonthValidity() {
        return getInt("giftMonthValidity");
    }

    public boolean allowChooseHr() {
        return getBoolean("allowChooseHr");
    }

    public boolean homeOffer() {
        return getBoolean("homeOffer");
    }

    public boolean displayCustomerPost() {
        return getBoolean("displayCustomerPost", false);
    }

    public boolean autoValidateCustomerPost() {
        return getBoolean("autoValidateCustomerPost", false);
    }

}
