/*
 * Sends analytics events to Firebase for screen views, login, sign-up, cart additions and
 * removals, checkout start and purchase. Cart-style events send one event per item, each with its
 * quantity, label, final price as both price and value, a category taken from the item's class,
 * and currency EUR. Every event passes through logMyEvent, which adds the company code and, when
 * credentials are stored, the customer id. Checkout and purchase events read their items from the
 * current sale calculation in PrefKit.
 */
package com.pelbedex.flexyandroid.util;

import android.os.Bundle;

import com.pelbedex.flexyandroid.fragment.NavigableFragment;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.model.SaleCure;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.SaleProduct;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

public class LogEventsFireBase {

    private static final String LOGTAG = LogEventsFireBase.class.getSimpleName();
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Package-private, so only classes in this package can create an instance.
     */
    LogEventsFireBase(FirebaseAnalytics firebaseAnalytics){
        mFirebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Views named after NavigableFragment are skipped. Any other name is sent as SELECT_CONTENT
     * with content type "Fragment". contentName must not be null.
     */
    public void logContentViewed(String contentName){
        //view
        if(contentName.contentEquals(NavigableFragment.class.getSimpleName())){
            LogMe.i(LOGTAG, "We do not log navigable fragment");
            return;
        }
        LogMe.i(LOGTAG, "logContentViewed ");

        Bundle params = new Bundle();

        if(!contentName.contentEquals(NavigableFragment.class.getSimpleName())) {
            params.putString(FirebaseAnalytics.Param.CONTENT, contentName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fragment");

            logMyEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    public void logLogin(boolean isSuccess,String customerId){
        LogMe.i(LOGTAG, "logLogin" + isSuccess);

        Bundle params = new Bundle();
        params.putBoolean("IsSuccess", isSuccess);
        // logMyEvent writes "CustomerId" again from the stored credentials when they exist,
        // replacing this value.
        params.putString("CustomerId", customerId);
        logMyEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    public void logRegistration(boolean isSuccess){
        LogMe.i(LOGTAG, "logRegistration" + isSuccess);

        Bundle params = new Bundle();
        params.putBoolean("IsSuccess", isSuccess);
        logMyEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    public void logAddToCart(final PayableObject item){
        logAddToCart(Collections.singletonList(item));
    }

    public void logRemoveCart(final PayableObject item){
        logRemoveCart(Collections.singletonList(item));
    }

    public void logAddToCart(List<PayableObject> items){ logMyEventImpl(FirebaseAnalytics.Event.ADD_TO_CART, items, true);}

    public void logRemoveCart(List<PayableObject> items){ logMyEventImpl(FirebaseAnalytics.Event.REMOVE_FROM_CART, items, true);}

    public void logBeginCheckout(){ logMyEventImpl(FirebaseAnalytics.Event.BEGIN_CHECKOUT,true);}

    /**
     * logBeginCheckout always sends isSuccess true, while a purchase passes on its real outcome.
     */
    public void logPurchase(boolean isSuccess) { logMyEventImpl( FirebaseAnalytics.Event.ECOMMERCE_PURCHASE,isSuccess); }

    private void logMyEventImpl(String event, PayableObject item, boolean isSuccess) {
        Bundle params = new Bundle();
        params.putLong(FirebaseAnalytics.Param.QUANTITY, item.getQuantity());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getLabel());
        // PRICE and VALUE both receive the same getFinalPrice(); value is not multiplied by
        // quantity here.
        params.putDouble(FirebaseAnalytics.Param.PRICE, item.getFinalPrice());
        params.putDouble(FirebaseAnalytics.Param.VALUE, item.getFinalPrice());
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, getItemsType(item));
        // Fixed to "EUR" whatever currency GlobalVariables chose.
        params.putString(FirebaseAnalytics.Param.CURRENCY, "EUR");

        params.putBoolean("IsSuccess", isSuccess);

        logMyEvent(event, params);
    }

    private void logMyEventImpl(String event, boolean isSuccess){
        // Uses every item of the current sale; an empty sale sends no event at all.
        logMyEventImpl(event,MyApp.getPrefKit().getSaleCalculation().getAllItems(), isSuccess);
    }

    private void logMyEventImpl(String event, List<PayableObject> items, boolean isSuccess){
        for (final PayableObject item: items) {
            logMyEventImpl(event,item, isSuccess);
        }
    }

    private void logMyEvent(String eventName, Bundle params){
        //add company code to all calls
        params.putString("company_code", MyApp.getPrefKit().getCurrentCompanyCode());
        // Stored credentials add the customer id as a string; without them the event carries only
        // the company code added above.
        CustomerCredentials customer = MyApp.getPrefKit().getCustomerCrendentials();
        if (customer != null) {
            params.putString("CustomerId", customer.id + "");
        }

        mFirebaseAnalytics.logEvent(eventName, params);
    }

    private String getItemsType(final PayableObject item){
        // Tested in this order. Any PayableObject that is not one of these four types is reported
        // as "SaleService".
        if(item instanceof SaleProduct) return "SaleProduct";
        else if(item instanceof  SaleLoyaltyCard) return "SaleLoyaltyCard";
        else if(item instanceof  SaleCure) return "SaleCure";
        else if(item instanceof GiftItem)  return "GiftItem";
        else return "SaleService";
    }
}
