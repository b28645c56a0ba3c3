/*
 * Adds an object type tag and a nullable id to Base.
 */
package com.pelbedex.flexyandroid.model;

import java.io.Serializable;

public class BaseEntity extends Base implements Serializable {
    private static final long serialVersionUID = 7830398930592L;

    public String objectType;
    public Long id;
}
