/*
 * Contract for reading and setting a boolean refreshing flag.
 */
package com.pelbedex.flexyandroid.util;

public interface IsLiveDataRefreshingInterface {
    boolean getIsRefreshing();
    void setIsRefreshing(boolean value);
}
