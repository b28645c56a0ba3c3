/*
 * Signed-in user token data; getCustomerId parses userId, throwing NumberFormatException when it
 * is not numeric.
 */
package com.pelbedex.flexyandroid.model;

public class AuthenticatedUserToken extends Base {
    public String userId;
    public String token;
    public String companyCode;
    public String channelId;
    public String firebaseToken;

    public long getCustomerId() {
        return Long.parseLong(userId);
    }

}
