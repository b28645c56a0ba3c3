/*
 * Abstract contract giving a numeric company image id and a string image id.
 */
package com.pelbedex.flexyandroid.model;

public abstract class CompanyImageInterface {

    public abstract long getCompanyImageId();
    public abstract String getImageId();
}
