package com.pelbedex.flexyandroid.model;

/**
 * Opening period with its id, its time span and one open-or-closed entry per day.
 */
public class WorkingPeriod extends Base {

  public WorkingPeriodDay[] workingPeriodDays;
  public Period period;
  public long id;

}
