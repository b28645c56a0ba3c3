package com.pelbedex.flexyandroid.model;

import android.text.format.DateUtils;

import com.pelbedex.flexyandroid.util.StringKit;

public class Payment extends Base{

    public String type;
    public float price;
    public String date; // public value, to be transmitted to Api
    public boolean check;// public value, to be transmitted to Api
    public Long checkDepositId, giftItemId, otherPaymentTypeId;// public value, to be transmitted to Api

    /**
     * Card online is the default payment type.
     */
    public Payment() {
        this.type = "CBONLINE";
    }

    public Payment(float price, long utcTimeInSec) {
        this.type = "CBONLINE";
        this.price = price;
        // Seconds are turned into milliseconds, e.g. 1000 s gives 1000000 ms.
        this.date = StringKit.convertToDateApi(utcTimeInSec * DateUtils.SECOND_IN_MILLIS);
    }
}
