/*
 * Customer profile fields with helpers for checking the address and formatting the name.
 */
package com.pelbedex.flexyandroid.model;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.util.StringKit;

public class Customer extends VersionableEntity {

    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String landline;
    public String comment;
    public String address1;
    public String address2;
    public String postCode;
    public String city;
    public String origin;
    public String gender;
    public String online;
    public boolean isVerified;
    public boolean isCGVAccepted;

    public OptInOut optInOut;
    public Long birthDate;
    public String paymentUserId;

    public Customer(long id, String firstName, String lastName, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public Customer() {
    }

    public boolean hasFullAddress(){
        // address2 is optional. TextUtils.isEmpty treats null as empty, so all three required
        // fields must hold text.
        return !TextUtils.isEmpty(address1) && !TextUtils.isEmpty(postCode) && !TextUtils.isEmpty(city);
    }

    public String getFullName(){
        // Adds the capitalised first name and a space only when firstName is non-empty. lastName
        // must be non-null because it is upper-cased directly.
        return (TextUtils.isEmpty(firstName) ? "" : StringKit.capitalizeFirstLetter(firstName) + " ") + lastName.toUpperCase();
    }
}
