/*
 * Customer with the new and current password fields added for account requests.
 */
package com.pelbedex.flexyandroid.model;

public class RegisterCustomer extends Customer {

    public String password, currentPassword;

}
