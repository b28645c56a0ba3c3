// Stand-in for the MangoPay Android SDK (payment service not served): no network call; it refuses every card unless a test has switched it to accept.
package com.mangopay.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mangopay.android.sdk.model.CardRegistration;
import com.mangopay.android.sdk.model.MangoCard;
import com.mangopay.android.sdk.model.MangoSettings;
import com.mangopay.android.sdk.model.exception.MangoException;

public class MangoPay {
    private static volatile boolean acceptCards = false;

    private final MangoSettings settings;

    public MangoPay(Context context, MangoSettings settings) {
        this.settings = settings;
    }

    /** For tests only: true makes registerCard accept well-formed cards. Default false. */
    public static void setAcceptCards(boolean accept) {
        acceptCards = accept;
    }

    /**
     * The callback is called on the main thread: failure, unless accepting is switched on and the
     * card is well formed, in which case success gets a registration whose card id is the
     * settings' card preregistration id, created now.
     */
    public void registerCard(final MangoCard card, final Callback callback) {
        final boolean accept = acceptCards;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!accept) {
                callback.failure(new MangoException("Card registration refused"));
                return;
            }
            try {
                card.validate();
            } catch (MangoException e) {
                callback.failure(e);
                return;
            }
            callback.success(new CardRegistration(settings.getCardPreregistrationId(),
                    System.currentTimeMillis() / 1000L));
        });
    }
}
