/*
 * Plain holder for a card registration reply's four string fields.
 */
package com.pelbedex.flexyandroid.model;

public class CardRegistrationResponse {
    public String id;
    public String preregistrationData;
    public String cardRegistrationURL;
    public String accessKey;
}
