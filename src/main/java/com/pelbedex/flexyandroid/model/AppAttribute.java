/*
 * One named app attribute holding a code, display text and value.
 */
package com.pelbedex.flexyandroid.model;

public class AppAttribute extends Base {
    public String code;
    public String text;
    public String value;
}
