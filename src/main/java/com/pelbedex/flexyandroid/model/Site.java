/*
 * Establishment details used for display: name, address lines, contact data and opening hours. The
 * hours come from working periods, with each period's open days merged into day ranges and
 * formatted as one schedule line per period.
 */
package com.pelbedex.flexyandroid.model;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.List;

public class Site extends Base {

  public String name;
  public String address;
  public String postalCode;
  public String city;
  public String phone;
  public String emailContact;

  private WorkingPeriod[] workingPeriods;

  public String getEstablishmentName() {
    return name;
  }

  public String getFullAddress() {
    // The street part and its comma are dropped when the address is empty.
    return (TextUtils.isEmpty(address) ? "" : address + ", ") + postalCode + " " + city;
  }

  public String getAddress1() {
    return address;
  }

  public String getAddress2() {
    return postalCode + " " + city;
  }

  public String getEmail() {
    return emailContact;
  }

  public String getPhoneNumber() {
    return phone;
  }

  /**
   * The number without its spaces, as dialling needs it.
   */
  public String getPhoneNumberWithoutSpace() {
    // A null phone gives null.
    return phone == null ? null : phone.replace(" ", "");
  }

  public static class WorkingPeriodDetail {
    public Period period;
    public List<String> days;

    public WorkingPeriodDetail() {
      days = new ArrayList<>();
    }
  }

  /**
   * Runs of consecutive open days become one range. For example, days 0 to 2 open, 3 closed and 4
   * open give the entries "from day0 to day2" and "day4".
   */
  private List<WorkingPeriodDetail> getWorkingPeriodDetails() {
    List<WorkingPeriodDetail> workingPeriodDetails = new ArrayList<>();
    for (WorkingPeriod workingPeriod : workingPeriods) {
      WorkingPeriodDetail workingPeriodDetail = new WorkingPeriodDetail();
      String dayStart = null;
      String dayEnd = null;
      for (int i = 0; i < workingPeriod.workingPeriodDays.length; ++i) {
        if (workingPeriod.workingPeriodDays[i].openDay) {
          dayEnd = StringKit.convertToDayOfWeek(i);
          if (dayStart == null) {
            dayStart = dayEnd;
          }
        } else {
          if (dayStart != null) {
            workingPeriodDetail.days.add(convertPeriodDaysToString(dayStart, dayEnd));
          }
          dayStart = null;
          dayEnd = null;
        }
      }
      // Adds a run that is still open when the week ends, because the closed-day branch never ran
      // for it.
      if (dayStart != null) {
        workingPeriodDetail.days.add(convertPeriodDaysToString(dayStart, dayEnd));
      }
      workingPeriodDetail.period = workingPeriod.period;
      workingPeriodDetails.add(workingPeriodDetail);
    }
    return workingPeriodDetails;
  }

  public String convertPeriodDaysToString(String first, String last) {
    // A run of a single day is shown as just that day.
    if (first.equals(last)) {
      return first;
    }
    return MyApp.getResourceString(R.string.global_from) + " " + first + " " + MyApp.getResourceString(R.string.global_to) + " " + last;
  }

  /**
   * Each period becomes one capitalised line of day ranges with its start and end times, and the
   * lines are joined with newlines.
   */
  public String getEstablishmentSchedule() {
    List<String> descriptions = new ArrayList<>();
    for (WorkingPeriodDetail workingPeriodDetail : getWorkingPeriodDetails()) {
      descriptions.add(
          StringKit.capitalizeFirstLetter(StringKit.toFriendlyList(workingPeriodDetail.days.toArray())) + " " +
              MyApp.getResourceString(R.string.global_de) + " " + workingPeriodDetail.period.start + " " +
              MyApp.getResourceString(R.string.global_at) + " " + workingPeriodDetail.period.end);
    }
    return StringKit.toFriendlyList(descriptions, "\n", "\n");
  }

}
