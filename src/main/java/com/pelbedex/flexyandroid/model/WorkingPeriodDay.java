/*
 * Data holder for one working-period day: id, deleted flag, open flag.
 */
package com.pelbedex.flexyandroid.model;

public class WorkingPeriodDay extends Base{

    public long id;

    public boolean isDeleted;

    public boolean openDay;

}
