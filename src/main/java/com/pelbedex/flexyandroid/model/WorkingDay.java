package com.pelbedex.flexyandroid.model;

/**
 * Working day for a dayId, with its human-resource and other day entries.
 */
public class WorkingDay extends Base {

  public String objectType;

  public long dayId;

  public DayHr[] dayHrs;

  public DayPr[] dayPrs;

}
