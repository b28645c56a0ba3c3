/*
 * Fetches the Firebase instance-ID token, saves it in preferences and, when an API and a public
 * token exist, sends it to the server. The server either records new device info or links a
 * customer to the device. The callback gets null if the fetch fails. It gets the token either when
 * the upload is skipped or after the server call's onComplete.
 */
package com.pelbedex.flexyandroid.util;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.DeviceInfo;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;

public class FirebaseTokenUtil {
    private static final String LOGTAG = FirebaseTokenUtil.class.getSimpleName();

    public interface TokenOnComplete {
        void onComplete(String token);
    }

    private static void updateToken(boolean postInstallInfo, Long customerId, TokenOnComplete tokenOnComplete) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            // On a failed fetch, nothing is saved and the callback gets null.
            if (!task.isSuccessful() || task.getResult() == null) {
                tokenOnComplete.onComplete(null);
                return;
            }
            String token = task.getResult().getToken();
            // Saved before the checks below, so the token is kept even when the upload is skipped.
            MyApp.getPrefKit().setFirebaseToken(token);
            // For example, at first start there may be no public token yet: the upload is skipped,
            // but the caller still gets the fetched token.
            if (TextUtils.isEmpty(token) || ApiResponse.getApi() == null || TextUtils.isEmpty(MyApp.getPrefKit().getCurrentPublicToken())) {
                LogMe.e(LOGTAG, "Cancel updateToken ! Normal at first startup. firebaseToken = " + token + " ; ApiResponse.getApi() = "
                        + ApiResponse.getApi() + "public token = " + MyApp.getPrefKit().getCurrentPublicToken());
                tokenOnComplete.onComplete(token);
                return;
            }

            DeviceInfo deviceInfo = new DeviceInfo(customerId, token);

            String actionName = postInstallInfo ? "postDeviceInfo" : "setCustomerForDeviceInfo";

            LogMe.i(LOGTAG, "firebaseToken - " + actionName + " : " + deviceInfo);
            // postInstallInfo chooses the endpoint; postDeviceInfo always sends a null customer
            // id.
            Call<Void> call = postInstallInfo ? ApiResponse.getApi().postDeviceInfo(deviceInfo)
                    : ApiResponse.getApi().setCustomerForDeviceInfo(deviceInfo);
            new ApiResponse<Void>(true).customCall(call, new ApiInterface<Void>() {
                @Override
                public void onSuccess(Void result) {
                    LogMe.i(FirebaseTokenUtil.LOGTAG, "[OK] " + actionName + " : device info updated for " + deviceInfo);
                }
                @Override
                public void onComplete(String errorMessage) {
                    LogMe.i(FirebaseTokenUtil.LOGTAG, "update token = " + (errorMessage == null ? "OK" : errorMessage));
                    // The callback fires only after the base onComplete has run, on success and on
                    // error alike.
                    super.onComplete(errorMessage);
                    tokenOnComplete.onComplete(token);
                }

                @Override
                public void showErrorMessage(String errorMessage) {

                }

            });
        });
    }

    public static void setCustomerForToken(Long customerId, TokenOnComplete tokenOnComplete) {
        updateToken(false, customerId, tokenOnComplete);
    }

    public static void postDeviceInfo(TokenOnComplete tokenOnComplete) {
        updateToken(true, null, tokenOnComplete);
    }
}
