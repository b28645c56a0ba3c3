// Stand-in for the MangoPay Android SDK MangoSettings (payment SDK not served): the card registration the backend opened.
package com.mangopay.android.sdk.model;

public class MangoSettings {
    private final String baseUrl;
    private final String clientId;
    private final String cardPreregistrationId;
    private final String cardRegistrationURL;
    private final String preregistrationData;
    private final String accessKey;

    public MangoSettings(String baseUrl, String clientId, String cardPreregistrationId,
                         String cardRegistrationURL, String preregistrationData, String accessKey) {
        this.baseUrl = baseUrl;
        this.clientId = clientId;
        this.cardPreregistrationId = cardPreregistrationId;
        this.cardRegistrationURL = cardRegistrationURL;
        this.preregistrationData = preregistrationData;
        this.accessKey = accessKey;
    }

    public String getCardPreregistrationId() {
        return cardPreregistrationId;
    }
}
