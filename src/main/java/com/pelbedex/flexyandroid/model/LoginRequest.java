/*
 * Holds the fields of login-related requests; fields a caller leaves unset stay null.
 */
package com.pelbedex.flexyandroid.model;

public class LoginRequest extends Base {

    public String email;
    public String password;

    public String companyCode;

    public String phone;

    public String companyName;

    public String forgetPwdToken;

}
