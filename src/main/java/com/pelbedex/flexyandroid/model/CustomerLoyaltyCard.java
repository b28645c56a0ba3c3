/*
 * Adds a description, a cancellation type, website visibility and an image id to SaleLoyaltyCard.
 */
package com.pelbedex.flexyandroid.model;

public class CustomerLoyaltyCard extends SaleLoyaltyCard {
    // Business
    public String description;
    public String actionCanceledType;
    public boolean isVisibleOnWebSite;
    public String imageId;
}
