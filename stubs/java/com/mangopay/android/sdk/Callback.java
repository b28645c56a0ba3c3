// Stand-in for the MangoPay Android SDK Callback (payment SDK not served).
package com.mangopay.android.sdk;

import com.mangopay.android.sdk.model.CardRegistration;
import com.mangopay.android.sdk.model.exception.MangoException;

public interface Callback {
    void success(CardRegistration cardRegistration);

    void failure(MangoException e);
}
