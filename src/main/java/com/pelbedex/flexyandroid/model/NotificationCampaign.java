/*
 * Data record of a notification campaign: its text, sending date, status and target customer ids.
 */
package com.pelbedex.flexyandroid.model;

public class NotificationCampaign  extends VersionableEntity {

    public String type;
    public String label;
    public String subject;
    public String text;
    public long sendingDate;
    public String status;
    public long[] customersId;

}
