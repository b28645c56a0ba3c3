/*
 * Holds login data for a customer, plus a check of whether a session token is present.
 */
package com.pelbedex.flexyandroid.model;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.util.Util;

public class CustomerCredentials extends Base {
    public Long id;
    public String companyCode;
    public String email;
    public String password;
    public String token;

    public CustomerCredentials() {
    }

    public CustomerCredentials(Long id, String email, String password, String token, String companyCode) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.token = token;
        this.companyCode = companyCode;
    }

    public boolean isAuthenticated() {
        // Keeps the rule that token and id are both set or both absent. The result depends only on
        // the token.
        Util.assertTrue(TextUtils.isEmpty(token) == (id == null), "If token is set, id should be set ; and vice versa");
        return !TextUtils.isEmpty(token);
    }
}
