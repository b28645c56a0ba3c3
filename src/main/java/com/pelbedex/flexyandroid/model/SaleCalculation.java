package com.pelbedex.flexyandroid.model;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mangopay.android.sdk.model.CardRegistration;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The basket: the booked slot and its services, the services being picked (buffer), the articles
 * (products, cures, gift items, loyalty card), the delivery and the payment choices. It is stored
 * in the preferences and PrefKit hands out a fresh copy on every read, so each change saves the
 * whole object again and tells MainActivity through the "changed_sale_calculation" broadcast.
 */
public class SaleCalculation implements Serializable {

    /**
     * Serialised copies, such as the broadcast extra, are read back only when they carry this same
     * id.
     */
    private static final long serialVersionUID = 2870445813355713204L;

    /**
     * GlobalVariables is not serialisable (SalesVariables), so it is kept at class level, outside
     * the saved state, and shared by every copy read back from the preferences.
     */
    private static GlobalVariables globalVariables;

    /**
     * Booked slot (type 102); an empty one when no service is booked, never null.
     */
    private BookingViewResponse bookingViewResponse = new BookingViewResponse();
    /**
     * The buffer is what the user edits; savedBufferedServices is the state that
     * reinitBufferedServices returns to.
     */
    private List<Service> bufferedServices = new ArrayList<>();
    private List<Service> savedBufferedServices = new ArrayList<>();
    /**
     * Lines of type 103, 104, 105 and 106 as they were added, without loyalty discount. The
     * shipping line (107) is not stored: it follows the delivery and the articles.
     */
    private List<PayableObject> articles = new ArrayList<>();

    private String serviceComment;
    private boolean shouldBook;
    private boolean shouldAdvancePercent;
    private Customer customerInfo;
    private Customer addressToDeliver;
    // The card registration is not serialisable: only its id and creation date (in seconds) are kept
    private String paymentCardId;
    private long paymentCreationDate;

    /**
     * A null gv keeps the global variables already known (empty basket read before any save).
     */
    public SaleCalculation(GlobalVariables gv) {
        // The static field is shared, so a non-null gv updates every copy already read back.
        if (gv != null) {
            globalVariables = gv;
        }
        // Creating a basket replaces the stored one and broadcasts it.
        save();
    }

    public void setGlobalVariables(GlobalVariables gv) {
        globalVariables = gv;
    }

    private void save() {
        // Stored before broadcasting, so a receiver that rereads the preferences sees the new
        // state.
        MyApp.getPrefKit().setSaleCalculation(this);
        Intent intent = new Intent(Consts.ACTION_CHANGED_SALE_CALCULATION);
        intent.putExtra(Consts.EXTRA_SALE_CALCULATION, this);
        LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);
    }

    private static AppInfoCollection getWebsiteInfo() {
        // Before any global variables, every site option below answers false or 0.
        return globalVariables == null ? null : globalVariables.websiteInfo;
    }

    // Prices of lines

    /**
     * Price without VAT of one line; a line without VAT counts as 0 %.
     */
    public static float computeFinalPriceHT(PayableObject payableObject) {
        Float vat = payableObject.getVat();
        return vat == null ? payableObject.getFinalPrice() : StringKit.computePriceHT(payableObject.getFinalPrice(), vat);
    }

    public static float computeFinalPriceHT(List<PayableObject> payableObjects) {
        float priceHT = 0;
        for (PayableObject payableObject : payableObjects) {
            priceHT += computeFinalPriceHT(payableObject);
        }
        return priceHT;
    }

    /**
     * Price shown for a time slot: each service with the slot's discount added to its own.
     */
    public static float getFinalPriceWithTimeDiscountPrice(List<Service> services, float timeDiscountPercent) {
        float price = 0;
        for (Service service : services) {
            price += service.getFinalPrice(timeDiscountPercent);
        }
        return price;
    }

    // Articles

    /**
     * A BookingViewResponse replaces the booked slot; any other line is added as one more line.
     */
    public SaleCalculation addPayableObject(PayableObject payableObject) {
        // There is at most one booked slot, while other lines accumulate: adding the same product
        // twice makes two lines.
        if (payableObject instanceof BookingViewResponse) {
            bookingViewResponse = (BookingViewResponse) payableObject;
        } else {
            articles.add(payableObject);
        }
        save();
        return this;
    }

    /**
     * Removes one line of the same type and id: the object usually comes from another copy.
     */
    public void removePayableObject(PayableObject payableObject) {
        int type = GlobalVariables.getType(payableObject);
        Long id = payableObject.getId();
        for (int i = 0; i < articles.size(); i++) {
            PayableObject article = articles.get(i);
            // Matches by type and id, not by reference, because the argument usually comes from
            // another copy. Two null ids match, and only the first matching line is removed.
            if (GlobalVariables.getType(article) == type && (id == null ? article.getId() == null : id.equals(article.getId()))) {
                articles.remove(i);
                break;
            }
        }
        save();
    }

    /**
     * Empties the whole basket (services included), after a successful payment.
     */
    public void removeAllPayableObjects() {
        bookingViewResponse = new BookingViewResponse();
        bufferedServices = new ArrayList<>();
        savedBufferedServices = new ArrayList<>();
        articles = new ArrayList<>();
        serviceComment = null;
        // Also resets the payment choices, but does not save itself; the save below does.
        clearPayment();
        save();
    }

    /**
     * Articles with the loyalty discount applied on copies (never on the loyalty card itself), so
     * the stored lines keep their prices.
     */
    private List<PayableObject> getArticles() {
        float discountPercent = getLoyaltyDiscountPercent();
        List<PayableObject> result = new ArrayList<>();
        for (PayableObject article : articles) {
            // Each call recomputes the discount on fresh copies, so the stored prices never
            // change.
            if (discountPercent > 0 && !(article instanceof SaleLoyaltyCard)) {
                article = (PayableObject) article.copy();
                article.applyLoyaltyDiscountPercent(discountPercent);
            }
            result.add(article);
        }
        return result;
    }

    /**
     * Lines of one type: 103 products, 104 cures, 105 loyalty card, 106 gift items, 107 shipping.
     */
    public <T> List<T> getList(int type) {
        List<PayableObject> result = new ArrayList<>();
        // Shipping is never stored; it is derived each time from the delivery and the articles.
        if (type == Consts.TYPE_SHIPPING) {
            SaleShipping saleShipping = getShipping();
            if (saleShipping != null) {
                result.add(saleShipping);
            }
        } else {
            for (PayableObject article : getArticles()) {
                if (GlobalVariables.getType(article) == type) {
                    result.add(article);
                }
            }
        }
        // The cast is unchecked: the caller's T must match the line type requested.
        return Util.castList(result);
    }

    /**
     * Same as getList, sorted by label so that identical products sit together.
     */
    public <T> List<T> getOrderedList(int type) {
        List<PayableObject> result = getList(type);
        // String.valueOf sorts a null label as "null" instead of throwing.
        Collections.sort(result, (l, r) -> String.valueOf(l.getLabel()).compareTo(String.valueOf(r.getLabel())));
        return Util.castList(result);
    }

    /**
     * Every line chosen by the user: the booked services, then the articles.
     */
    public List<PayableObject> getAllItems() {
        List<PayableObject> result = getAllSaleServices();
        result.addAll(getArticles());
        return result;
    }

    public List<SaleProduct> getProductsAndShipping() {
        List<SaleProduct> result = getList(Consts.TYPE_PRODUCT);
        result.addAll(this.<SaleProduct>getList(Consts.TYPE_SHIPPING));
        return result;
    }

    private int getNbServices() {
        return bookingViewResponse.bookingServicesAvailabilities == null ? 0 : bookingViewResponse.bookingServicesAvailabilities.size();
    }

    /**
     * Booked services plus articles (shipping excluded), for the basket badge.
     */
    public int getNbItems() {
        // Counts lines, not quantities: one product line with quantity 3 counts as 1.
        return getNbServices() + articles.size();
    }

    public boolean isEmpty() {
        return getNbItems() == 0;
    }

    public int getQuantityOrdered(Long productId) {
        int quantity = 0;
        for (PayableObject article : articles) {
            // A null productId always gives 0.
            if (article instanceof SaleProduct && productId != null && productId.equals(article.getId())) {
                quantity += article.getQuantity();
            }
        }
        return quantity;
    }

    private boolean hasType(int type) {
        for (PayableObject article : articles) {
            if (GlobalVariables.getType(article) == type) {
                return true;
            }
        }
        return false;
    }

    public boolean hasProducts() {
        return hasType(Consts.TYPE_PRODUCT);
    }

    public boolean hasServices() {
        return getNbServices() > 0;
    }

    public boolean hasOnlyServices() {
        return hasServices() && articles.isEmpty();
    }

    private int getNbGiftsWithDelivery() {
        int nb = 0;
        for (PayableObject article : articles) {
            if (article instanceof GiftItem && GiftItem.GIFT_ITEM_DELIVERY_DELIVERY.equals(((GiftItem) article).editionType)) {
                nb++;
            }
        }
        return nb;
    }

    public boolean hasGiftWithDelivery() {
        return getNbGiftsWithDelivery() > 0;
    }

    // Services

    /**
     * The booked slot, with the loyalty discount applied on a copy.
     */
    public BookingViewResponse getBookingViewResponse() {
        float discountPercent = getLoyaltyDiscountPercent();
        // Without a discount, this returns the stored slot itself rather than a copy.
        if (!hasServices() || discountPercent <= 0) {
            return bookingViewResponse;
        }
        BookingViewResponse discounted = (BookingViewResponse) bookingViewResponse.copy();
        discounted.applyLoyaltyDiscountPercent(discountPercent);
        return discounted;
    }

    /**
     * A new slot: it has not been submitted yet.
     */
    public void replaceServices(BookingViewResponse bookingViewResponse) {
        this.bookingViewResponse = bookingViewResponse;
        save();
    }

    public void removeServices() {
        bookingViewResponse = new BookingViewResponse();
        bufferedServices = new ArrayList<>();
        savedBufferedServices = new ArrayList<>();
        serviceComment = null;
        save();
    }

    public List<PayableObject> getAllSaleServices() {
        return Util.castListToPayableObjects(getBookingViewResponse().getSaleServices());
    }

    public List<Service> getBufferedServices() {
        return bufferedServices;
    }

    public void addBufferedService(Service service) {
        bufferedServices.add(service);
        save();
    }

    public void removeBufferedService(Service service) {
        for (int i = 0; i < bufferedServices.size(); i++) {
            if (bufferedServices.get(i).getId().equals(service.getId())) {
                bufferedServices.remove(i);
                break;
            }
        }
        save();
    }

    public void recreateBufferedServices(List<Service> services) {
        // Copied so that the caller's list is not shared with the basket.
        bufferedServices = new ArrayList<>(services);
        save();
    }

    /**
     * The buffer becomes the reference state (the slot was chosen for it).
     */
    public void saveBufferedServices() {
        // Copied so that later edits to the buffer leave the reference state untouched.
        savedBufferedServices = new ArrayList<>(bufferedServices);
        save();
    }

    /**
     * Drops the changes made to the buffer since the last saveBufferedServices.
     */
    public void reinitBufferedServices() {
        bufferedServices = new ArrayList<>(savedBufferedServices);
        save();
    }

    public boolean isBufferedServicesModified() {
        // Compared by ids, so the same services held as different objects count as unchanged.
        return !Service.getServiceIds(bufferedServices).equals(Service.getServiceIds(savedBufferedServices));
    }

    public boolean shouldShowBufferedServices() {
        return !bufferedServices.isEmpty();
    }

    public String getServiceComment() {
        return serviceComment;
    }

    public void setServiceComment(String serviceComment) {
        this.serviceComment = serviceComment;
        save();
    }

    /**
     * The slot was already sent once and cannot be sent again.
     */
    public boolean isServiceUsed() {
        return bookingViewResponse.gsonRemovedIsUsed;
    }

    /**
     * Called when a payment call ends, possibly after the paid basket was emptied through another
     * copy: the stored basket is marked rather than overwritten with this older copy.
     */
    public void setServiceIsUsed() {
        // Marks this copy, then a fresh read of the stored basket, which may already have been
        // emptied through another copy.
        bookingViewResponse.gsonRemovedIsUsed = true;
        SaleCalculation stored = MyApp.getPrefKit().getSaleCalculation();
        stored.bookingViewResponse.gsonRemovedIsUsed = true;
        stored.save();
    }

    // Totals

    /**
     * Sum of the final prices (after loyalty discount) of one type of line.
     */
    public float computeFinalPrice(int type) {
        if (type == Consts.TYPE_SERVICE_CONTAINER) {
            // The slot's price goes through getBookingViewResponse, so it includes the loyalty
            // discount.
            return hasServices() ? getBookingViewResponse().getFinalPrice() : 0;
        }
        float price = 0;
        // getList already returns discounted copies.
        for (PayableObject payableObject : this.<PayableObject>getList(type)) {
            price += payableObject.getFinalPrice();
        }
        return price;
    }

    public float computeFinalPriceProductsAndShipping() {
        return computeFinalPrice(Consts.TYPE_PRODUCT) + computeFinalPrice(Consts.TYPE_SHIPPING);
    }

    public float getTotalPrice() {
        return computeFinalPrice(Consts.TYPE_SERVICE_CONTAINER) + computeFinalPriceProductsAndShipping()
                + computeFinalPrice(Consts.TYPE_CURE) + computeFinalPrice(Consts.TYPE_GIFT_ITEM)
                + computeFinalPrice(Consts.TYPE_LOYALTY_CARD);
    }

    public float getTotalPriceHT() {
        // Without VAT, also after the loyalty discount; shipping is added once at the end.
        float priceHT = hasServices() ? getBookingViewResponse().getPriceHT() : 0;
        for (PayableObject payableObject : getArticles()) {
            priceHT += payableObject.getPriceHT();
        }
        SaleShipping saleShipping = getShipping();
        return saleShipping == null ? priceHT : priceHT + saleShipping.getPriceHT();
    }

    private boolean isAdvance() {
        return shouldAdvancePercent && isAdvancePercentPossible();
    }

    /**
     * The total, or the deposit share of it (rounded to the cent) when the deposit was chosen.
     */
    public float getPriceToPay() {
        float total = getTotalPrice();
        // getAdvancePercent is a whole percent. E.g. total 123.45 at 30: 3703.5 rounds to 3704,
        // which gives 37.04.
        return isAdvance() ? Math.round(total * getAdvancePercent()) / 100f : total;
    }

    public boolean hasToPay() {
        // A zero total, e.g. fully covered by the loyalty discount, gives the "sold" status with
        // no payment.
        return getPriceToPay() > 0;
    }

    public String getStatus() {
        if (isAdvance()) {
            return Sale.SALE_STATUS_ADVANCE_PROCESS;
        }
        return hasToPay() ? Sale.SALE_STATUS_SOLD_PROCESS : Sale.SALE_STATUS_SOLD;
    }

    // What the basket allows (site options of "webSite")

    public boolean isPaymentPossible() {
        AppInfoCollection websiteInfo = getWebsiteInfo();
        return websiteInfo != null && websiteInfo.hasBookingPayment();
    }

    /**
     * Booking without paying: neither the site nor one of the booked services makes payment
     * mandatory.
     */
    public boolean isBookingPossible() {
        AppInfoCollection websiteInfo = getWebsiteInfo();
        boolean isMandatoryForSite = websiteInfo != null && websiteInfo.hasBookingPaymentMandatory();
        // Reads the stored slot directly; the mandatory flag does not depend on the discount.
        return !isMandatoryForSite && !(hasServices() && bookingViewResponse.getInternalHasBookingPaymentMandatory());
    }

    public boolean isAdvancePercentPossible() {
        AppInfoCollection websiteInfo = getWebsiteInfo();
        // A zero percent counts as no deposit, even when the site option is on.
        return websiteInfo != null && websiteInfo.hasBookingPaymentAdvance() && websiteInfo.bookingPaymentAdvancePercent() > 0;
    }

    public float getAdvancePercent() {
        AppInfoCollection websiteInfo = getWebsiteInfo();
        return websiteInfo == null ? 0 : websiteInfo.bookingPaymentAdvancePercent();
    }

    public boolean getShouldBook() {
        return shouldBook;
    }

    public void setShouldBook(boolean shouldBook) {
        this.shouldBook = shouldBook;
        save();
    }

    public boolean getShouldAdvancePercent() {
        return shouldAdvancePercent;
    }

    public SaleCalculation setShouldAdvancePercent(boolean shouldAdvancePercent) {
        this.shouldAdvancePercent = shouldAdvancePercent;
        save();
        return this;
    }

    private void clearPayment() {
        shouldBook = false;
        shouldAdvancePercent = false;
        customerInfo = null;
        addressToDeliver = null;
        paymentCardId = null;
        paymentCreationDate = 0;
    }

    /**
     * Forgets the choices of the payment process (book only, deposit, delivery address, card) when
     * the basket is shown outside of it.
     */
    public void resetPayment() {
        clearPayment();
        save();
    }

    // Payment

    public void setCardRegistration(CardRegistration cardRegistration) {
        paymentCardId = cardRegistration.getCardId();
        // The creation date is kept in seconds, as the card registration gives it.
        paymentCreationDate = cardRegistration.getCreationDate();
        save();
    }

    public Payment getPayment() {
        // The amount is the deposit when one was chosen.
        return new Payment(getPriceToPay(), paymentCreationDate);
    }

    public String getPaymentCardId() {
        return paymentCardId;
    }

    // Loyalty

    /**
     * The customer's active card, else the card bought in this basket.
     */
    public SaleLoyaltyCard getLoyaltyCard() {
        if (globalVariables != null && globalVariables.activeLoyaltyCard != null) {
            // A card the customer already holds wins over one bought in this basket.
            return globalVariables.activeLoyaltyCard;
        }
        for (PayableObject article : articles) {
            if (article instanceof SaleLoyaltyCard) {
                return (SaleLoyaltyCard) article;
            }
        }
        return null;
    }

    /**
     * Id of the customer's card item; null for a card bought in this sale.
     */
    public Long getLoyaltyCardItemId() {
        return globalVariables != null && globalVariables.activeLoyaltyCard != null ? globalVariables.activeLoyaltyCard.id : null;
    }

    /**
     * Subscriptions always give their advantage; other cards once their points reach the goal.
     */
    private static boolean isLoyaltyGoalReached(SaleLoyaltyCard loyaltyCard) {
        // E.g. 10 points with a goal of 10 counts as reached.
        return SaleLoyaltyCard.CARD_TYPE_SUBS.equals(loyaltyCard.type) || loyaltyCard.pts >= loyaltyCard.goalPts;
    }

    /**
     * Amount the card counts on: services and articles before discount, without the loyalty card
     * itself and without shipping.
     */
    private float getLoyaltyBaseAmount() {
        // Uses the stored, undiscounted lines so the percent does not feed on its own result.
        float amount = hasServices() ? bookingViewResponse.getFinalPrice() : 0;
        for (PayableObject article : articles) {
            if (!(article instanceof SaleLoyaltyCard)) {
                amount += article.getFinalPrice();
            }
        }
        return amount;
    }

    /**
     * Percent taken off the lines: the goal amount for a percent goal, the goal value turned into a
     * percent of the amount for a value goal (subscriptions too: the basket shows it as a price);
     * 0 for a special goal or a goal not reached.
     */
    public float getLoyaltyDiscountPercent() {
        SaleLoyaltyCard loyaltyCard = getLoyaltyCard();
        if (loyaltyCard == null || SaleLoyaltyCard.GOAL_TYPE_SPECIAL.equals(loyaltyCard.goalType) || !isLoyaltyGoalReached(loyaltyCard)) {
            return 0;
        }
        if (SaleLoyaltyCard.GOAL_TYPE_DISCOUNT_PERCENT.equals(loyaltyCard.goalType)) {
            // For a percent goal, goalAmount is used as the percent itself.
            return loyaltyCard.goalAmount;
        }
        float amount = getLoyaltyBaseAmount();
        // E.g. a value goal of 15 on 60 gives 25 %, and on 10 it is capped at 100 %. A zero amount
        // gives 0 and avoids dividing by zero.
        return amount <= 0 ? 0 : Math.min(100, 100 * loyaltyCard.goalAmount / amount);
    }

    /**
     * The special goal is reached: its goalText is the reward of this sale.
     */
    public boolean getLoyaltyShouldApply() {
        SaleLoyaltyCard loyaltyCard = getLoyaltyCard();
        return loyaltyCard != null && SaleLoyaltyCard.GOAL_TYPE_SPECIAL.equals(loyaltyCard.goalType) && isLoyaltyGoalReached(loyaltyCard);
    }

    /**
     * Points earned by this sale: ptsByCa per unit of amount ("pts") or ptsBySale ("nbSales").
     * None for a subscription, for a sale where the goal is used, or with nothing but the card.
     */
    public long getLoyaltyGainedLoyaltyPts() {
        SaleLoyaltyCard loyaltyCard = getLoyaltyCard();
        // A sale that uses the reached goal earns no points.
        if (loyaltyCard == null || SaleLoyaltyCard.CARD_TYPE_SUBS.equals(loyaltyCard.type) || isLoyaltyGoalReached(loyaltyCard)) {
            return 0;
        }
        float amount = getLoyaltyBaseAmount();
        if (amount <= 0) {
            return 0;
        }
        // Truncated toward zero, e.g. ptsByCa 0.5 on 45.90 gives 22 points.
        return SaleLoyaltyCard.CARD_TYPE_NB_SALES.equals(loyaltyCard.type) ? (long) loyaltyCard.ptsBySale : (long) (loyaltyCard.ptsByCa * amount);
    }

    // Customer and delivery

    /**
     * The buyer given on the address screen, else the logged-in customer.
     */
    public Customer getCustomer() {
        if (customerInfo != null) {
            return customerInfo;
        }
        return globalVariables == null ? null : globalVariables.customer;
    }

    public void setCustomerInfo(Customer customer) {
        customerInfo = customer;
        save();
    }

    public void setAddressToDeliver(Customer customer) {
        addressToDeliver = customer;
        save();
    }

    /**
     * "address" once an address was given for something to deliver, "site" for products
     * collected on site, null when nothing is delivered.
     */
    public String getDelivery() {
        // A stored address counts only while something is to be delivered; with only services it
        // gives no delivery.
        if (addressToDeliver != null && (hasProducts() || hasGiftWithDelivery())) {
            return Sale.SALE_DELIVERY_ADDRESS;
        }
        return hasProducts() ? Sale.SALE_DELIVERY_SITE : Sale.SALE_DELIVERY_NONE;
    }

    /**
     * Shipping of the products if delivered at home.
     */
    public float getProductShippingSimulation() {
        AppInfoCollection websiteInfo = getWebsiteInfo();
        return websiteInfo != null && websiteInfo.hasProductDeliveryCharge() ? websiteInfo.productDeliveryCharge() : 0;
    }

    /**
     * The shipping line of a delivery to an address: products once, plus each delivered gift.
     */
    private SaleShipping getShipping() {
        if (!Sale.SALE_DELIVERY_ADDRESS.equals(getDelivery())) {
            return null;
        }
        float price = hasProducts() ? getProductShippingSimulation() : 0;
        AppInfoCollection websiteInfo = getWebsiteInfo();
        if (websiteInfo != null && websiteInfo.hasGiftItemDeliveryCharge()) {
            // E.g. a product charge of 5 plus 2 delivered gifts at 3 gives 11.
            price += getNbGiftsWithDelivery() * websiteInfo.giftItemDeliveryCharge();
        }
        // A zero price gives no line at all, rather than a 0 shipping line.
        return price > 0 ? new SaleShipping(price) : null;
    }
}
