/*
 * Shared root of the model classes. toString renders the object as JSON through MyGson, and copy
 * returns a shallow clone, so object fields stay shared between the copy and the original.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyGson;

import java.io.Serializable;

public class Base implements Cloneable, Serializable {

    private static final String LOGTAG = Base.class.getSimpleName();
    private static final long serialVersionUID = 13500928878412233L;

    @Override
    public String toString() {
        return MyGson.getGson().toJson(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Wraps the checked clone failure in a RuntimeException after logging it.
     */
    public Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            LogMe.e(LOGTAG, "Impossible to clone !");
            throw new RuntimeException("Impossible to clone !");
        }
    }

}
