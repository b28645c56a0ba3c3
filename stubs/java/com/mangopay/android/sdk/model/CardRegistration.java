// Stand-in for the MangoPay Android SDK CardRegistration (payment SDK not served): the registered card's id and when it was registered.
package com.mangopay.android.sdk.model;

public class CardRegistration {
    private final String cardId;
    private final long creationDate;

    /** creationDate in seconds since the epoch. */
    public CardRegistration(String cardId, long creationDate) {
        this.cardId = cardId;
        this.creationDate = creationDate;
    }

    public String getCardId() {
        return cardId;
    }

    /** In seconds since the epoch. */
    public long getCreationDate() {
        return creationDate;
    }
}
