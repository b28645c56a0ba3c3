// Stand-in for the MangoPay Android SDK MangoCard (payment SDK not served): card data and its format check.
package com.mangopay.android.sdk.model;

import com.mangopay.android.sdk.model.exception.MangoException;

public class MangoCard {
    private final String cardNumber;
    private final String expirationDate;
    private final String cvx;

    /** expirationDate is MMyy, e.g. "0327". */
    public MangoCard(String cardNumber, String expirationDate, String cvx) {
        this.cardNumber = cardNumber;
        this.expirationDate = expirationDate;
        this.cvx = cvx;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /** Throws when the number, the expiry (MMyy) or the CVX is not well formed. */
    public void validate() throws MangoException {
        if (cardNumber == null || !cardNumber.matches("\\d{8,19}")) {
            throw new MangoException("Invalid card number");
        }
        if (expirationDate == null || !expirationDate.matches("(0[1-9]|1[0-2])\\d\\d")) {
            throw new MangoException("Invalid card expiration date");
        }
        if (cvx == null || !cvx.matches("\\d{3,4}")) {
            throw new MangoException("Invalid card CVX");
        }
    }
}
