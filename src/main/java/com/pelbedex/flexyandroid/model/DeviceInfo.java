/*
 * Device registration data: OS name, OS release, customer id and token.
 */
package com.pelbedex.flexyandroid.model;

import android.os.Build;

public class DeviceInfo extends Base{
    public String os;
    public String osVersion;
    public Long customerId;
    public String token;

    public DeviceInfo(Long customerId, String token){
        // The OS name is fixed, and the release is read from Build.VERSION.RELEASE when the object
        // is built.
        this.os = "ANDROID";
        this.osVersion = getOsVersion();
        this.customerId = customerId;
        this.token = token;
    }

    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }
}
