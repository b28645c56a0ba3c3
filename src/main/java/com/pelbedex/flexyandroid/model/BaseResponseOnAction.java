/*
 * Entity response carrying a version number and a redirect URL.
 */
package com.pelbedex.flexyandroid.model;

public class BaseResponseOnAction extends BaseEntity {
    public int version;
    public String redirectUrl;
}
