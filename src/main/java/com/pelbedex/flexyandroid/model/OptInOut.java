/*
 * Stores one customer's consent flags for SMS, notification and email campaigns.
 */
package com.pelbedex.flexyandroid.model;

public class OptInOut extends VersionableEntity {

    public Long customerId;
    public boolean isSmsCampaignAllowed, isNotificationCampaignAllowed, isEmailCampaignAllowed;

    /**
     * Leaves customerId null and all three flags false.
     */
    public OptInOut() {};

    public OptInOut(Long customerId, boolean isSmsCampaignAllowed, boolean isNotificationCampaignAllowed, boolean isEmailCampaignAllowed) {
        this.customerId = customerId;
        this.isSmsCampaignAllowed = isSmsCampaignAllowed;
        this.isNotificationCampaignAllowed = isNotificationCampaignAllowed;
        this.isEmailCampaignAllowed = isEmailCampaignAllowed;
    }
}
