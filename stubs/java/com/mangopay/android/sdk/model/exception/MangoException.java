// Stand-in for the MangoPay Android SDK MangoException (payment SDK not served).
package com.mangopay.android.sdk.model.exception;

public class MangoException extends Exception {
    public MangoException(String message) {
        super(message);
    }
}
