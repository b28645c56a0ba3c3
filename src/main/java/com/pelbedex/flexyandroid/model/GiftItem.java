/*
 * Models a gift voucher sold as a payable item, either delivered or sent by email, for a fixed
 * amount or for a service. Four static factories build it through the private constructor and
 * initGiftItem, which sets a random local id, equal original and final prices, and a validity
 * date; each factory then sets editionType and the fields of its mode. The recipient is attached
 * afterwards with setSendToMyEmail or setSendToOtherEmail. The PayableObject methods give payment
 * code the price, label and preview image, with editionType choosing the label and the image.
 */
package com.pelbedex.flexyandroid.model;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.Random;

public class GiftItem  extends VersionableEntity implements PayableObject {

    private static final long serialVersionUID = 26339434249873121L;
    private static final String LOGTAG = GiftItem.class.getSimpleName();

    public static final String GIFT_ITEM_DELIVERY_DELIVERY = "delivery";
    public static final String GIFT_ITEM_DELIVERY_DELIVERED = "delivered";
    public static final String GIFT_ITEM_DELIVERY_EMAIL = "email";

    /**
     * vat starts at 0 and vatCode at "T0" unless a caller sets them; getVat returns vat as it is.
     */
    public Float vat = 0.f;
    public String vatCode = "T0";

    /**
     * Holds imageUrl as it was before fixImageUrlForPayment cut it; getImageUrlPreview prefers it
     * over imageUrl.
     */
    private String internalImageUrl;
    public String imageUrl;

    public float price;
    private Long internalId;
    public float originalPrice;
    public Long serviceId;
    public String barcodeData;
    public String code;
    public String messageTitle;

    public String message;

    public Customer customer;
    /**
     * True when the recipient is the buyer (setSendToMyEmail), false after setSendToOtherEmail.
     */
    public boolean gsonRemovedIsYourself;

    Long customerId;
    public float discountPercent;

    public boolean isUsed, isCanceled;
    public long validityDate;

    public String editionType;  // public value, to be transmitted to Api
    public String comment;      // public value, to be transmitted to Api
    public Long saleId;

    private transient String internalDayId; // Not read by GSON - set from app
    private GiftItem() {};

    /**
     * Builds a gift without editionType, internalId or originalPrice, so getId returns null,
     * getOriginalPrice returns 0 and getLabel falls back to the loyalty card text; imageUrl must
     * contain a slash, see fixImageUrlForPayment.
     */
    public GiftItem(String imageUrl, float priceHT) {

        this.imageUrl = imageUrl;
        fixImageUrlForPayment();

        LogMe.i(LOGTAG, "fixed imageUrl = " + imageUrl);
        this.price = priceHT;
     }

    /**
     * Sets both prices together, so a fresh gift shows no discount until
     * applyLoyaltyDiscountPercent lowers price.
     */
    private void setPrice(float price) {
        originalPrice = price;
        this.price = price;
    }

    public static GiftItem createGiftItemAmountDelivery(float price, String comment) {
        GiftItem giftItem = new GiftItem();
        giftItem.initGiftItem(price);

        giftItem.editionType = GIFT_ITEM_DELIVERY_DELIVERY;
        giftItem.comment = comment;

        return giftItem;
    }

    public static GiftItem createGiftItemServiceDelivery(Service service, String comment) {
        GiftItem giftItem = new GiftItem();
        giftItem.initGiftItem(service.getFinalPrice());

        giftItem.editionType = GIFT_ITEM_DELIVERY_DELIVERY;
        giftItem.comment = comment;
        giftItem.serviceId = service.id;

        return giftItem;
    }

    /**
     * Only this factory takes a chosen image, and it does not run fixImageUrlForPayment, so
     * internalImageUrl stays null and the preview uses imageUrl; service gifts take their preview
     * from the service instead.
     */
    public static GiftItem createGiftItemAmountEmail(float price, String messageTitle, String message, String imageUrl) {
        GiftItem giftItem = new GiftItem();
        giftItem.initGiftItem(price);

        giftItem.editionType = GIFT_ITEM_DELIVERY_EMAIL;
        giftItem.messageTitle = messageTitle;
        giftItem.message = message;
        giftItem.imageUrl = imageUrl;

        return giftItem;
    }

    public static GiftItem createGiftItemServiceEmail(Service service, String messageTitle, String message) {
        GiftItem giftItem = new GiftItem();
        giftItem.initGiftItem(service.getFinalPrice());

        giftItem.editionType = GIFT_ITEM_DELIVERY_EMAIL;
        giftItem.messageTitle = messageTitle;
        giftItem.message = message;
        giftItem.serviceId = service.id;
        return giftItem;
    }

    private void initGiftItem(float price) {
        // This random value is what getId returns to payment code; it is not checked against the
        // ids of other items.
        internalId = new Random().nextLong();

        setPrice(price);
        validityDate = StringKit.getValidationDateLong();
    }

    public void setSendToMyEmail(Customer customer) {

        // A null customer is replaced by an empty Customer so the field reads below don't fail;
        // the object passed in is never stored, because setSendInternal copies its values into a
        // new one.
        if (customer == null) {
            customer = new Customer();
        }

        setSendInternal(customer.lastName, customer.firstName, customer.email);

        gsonRemovedIsYourself = true;
    }

    public void setSendToOtherEmail(String lastName, String firstName, String email) {

        // Only email gifts may name another recipient; editionType must be non-null here, since
        // equals is called on it.
        Util.assertTrue(editionType.equals(GIFT_ITEM_DELIVERY_EMAIL), "Cannot send to other email if editionType (" + editionType + ") is not delivery email");
        setSendInternal(lastName, firstName, email);
        gsonRemovedIsYourself = false;
    }

    /**
     * Replaces any earlier customer with a new one that holds only these three fields.
     */
    public void setSendInternal(String lastName, String firstName, String email) {
        customer = new Customer();
        customer.lastName = lastName;
        customer.firstName = firstName;
        customer.email = email;
    }

    public void fixImageUrlForPayment() {

        internalImageUrl = imageUrl; // backup before converting
        // Keeps the text from the first slash on, e.g. "img/a.png" becomes "/a.png"; a null
        // imageUrl, or one without a slash (indexOf gives -1), makes this line throw.
        imageUrl = internalImageUrl.substring(internalImageUrl.indexOf("/"));
    }

    public String getStrPrice(GlobalVariables gVar) {
        return StringKit.getStrPrice(price, gVar);
    }

    // Interface PayableObject

    @Override
    public float getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public float getFinalPrice() {
        return price;
    }

    @Override
    public String getStrDetail(GlobalVariables gVar) {
        return "";
    }

    @Override
    public float getDiscount() {
        return discountPercent;
    }

    @Override
    public Long getId() {
        return internalId;
    }

    @Override
    public String getLabel() {

        // editionType picks the label; null or any other value gives the loyalty card text.
        if (GIFT_ITEM_DELIVERY_EMAIL.equals(editionType))
            return MyApp.getResourceString(R.string.gift_title_home_email_delivery);
        if (GIFT_ITEM_DELIVERY_DELIVERY.equals(editionType))
            return MyApp.getResourceString(R.string.gift_title_home_delivery);
        return MyApp.getResourceString(R.string.gift_view_holder_loyalty_card);
    }

    @Override
    public Object getImageUrlPreview(GlobalVariables gVar) {

        // The result is either a drawable or a URL string, hence Object; the placeholder stays
        // unless an email gift has an image.
        Object res = MyApp.getResourceDrawable(R.drawable.icon_placeholder);

        // A gift without editionType (the url-and-price constructor sets none) gets the placeholder.
        if (GiftItem.GIFT_ITEM_DELIVERY_EMAIL.equals(editionType)) {

            if (serviceId == null) { // Use chosen image
                res = (internalImageUrl != null) ? internalImageUrl : imageUrl;

            } else { // serviceId not null

                // A missing service or an empty service URL keeps the placeholder.
                Service service = (Service) gVar.findItemOrCategory(serviceId, Consts.TYPE_SERVICE);
                String url = (service != null) ? service.getImageUrlPreview(gVar) : null;

                if (TextUtils.isEmpty(url))
                    return res;

                res = url;
            }
        }
        return res;
    }

    @Override
    public void applyLoyaltyDiscountPercent(float discountPercent) {
        // Each call starts from the current price, not from originalPrice; the stored percent is
        // then recomputed from this object after price has changed, so these two lines must stay
        // in this order.
        price = StringKit.getFixedPrice(price, discountPercent);

        this.discountPercent = StringKit.computeDiscount(this);
    }

    // Interface PayableObject methods

    @Override
    public Float getVat() {
        return vat;
    }

    @Override
    public float getPriceHT() {
        // The pre-tax price is computed by SaleCalculation from this object's values.
        return SaleCalculation.computeFinalPriceHT(this);
    }

    @Override
    public Integer getQuantity() {
        // A gift always counts as a single unit.
        return 1;
    }

    @Override
    public String getDayId() {
        return internalDayId; // Not read by GSON - set from app
    }

    @Override
    public void setInternalDayId(String internalDayId) {
        this.internalDayId = internalDayId;
    }

}
