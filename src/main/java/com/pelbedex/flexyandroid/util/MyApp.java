/*
 * Application subclass that sets up crash reporting, the default uncaught exception handler, file
 * logging and activity tracking at startup, and keeps process-wide helpers and lazily created
 * singletons in static fields. Every static helper that reads resources depends on the context
 * stored in onCreate. Debug switches are integer resources read only when isDebug() is true; in
 * release each flag falls back to false, 0 or the production server value, except
 * shouldAcceptNullMinVersion, which is read in all builds. Toast helpers post to the main thread
 * through one shared Handler and can suppress repeats within three seconds of the last toast.
 */
package com.pelbedex.flexyandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.api.ApiRepository;

import io.fabric.sdk.android.Fabric;

public class MyApp extends MultiDexApplication {

    /**
     * Set in onCreate; static helpers that read resources throw NullPointerException if called
     * before that.
     */
    private static Context context;
    public static int PERMISSION_REQUEST_PHONE_NUMBER = 101;
    private static PrefKit pk;
    private static String LOGTAG = MyApp.class.getSimpleName();
    private static Handler mainHandler;
    /**
     * Time of the last toast that passed the repeat check, in StringKit.getNowMs() units, compared
     * against 3000 below.
     */
    private static long lastToastTime;
    private static LogMe logMe;
    private static ApiRepository apiRepository;
    /**
     * Plain process-wide value with no persistence; it resets to 0 when the process restarts.
     */
    private static int currentProfileHubTab;

    private static SubscriptionManager subscriptionManager;
    private static TelephonyManager telephonyManager;

    public void onCreate() {
        super.onCreate();

        // Crash reporting is started before anything else so failures during the rest of startup
        // are reported.
        Fabric.with(this, new Crashlytics());
        // Must be set before LogMe.setIsOn, because shouldPrintLog reads resources through this
        // field.
        context = getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        // File logging is on only in debug builds whose shouldPrintLog resource is above 0; it is
        // set before the first LogMe.i so the start line can reach the file.
        LogMe.setIsOn(shouldPrintLog());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        LogMe.i(LOGTAG, "[LIFECYCLE] STARTING APP " + getAppVersion() + "(code = " + getAppVersionCode() + ")");
        registerActivityLifecycleCallbacks(new MyLifeCycleHandler());

        // When the flag is set, preferences are reset on every app start, not just once.
        if (shouldForceResetAll()) {
            getPrefKit().resetAll();
        }


    }

    public static boolean isDebug() {
        // Only the exact value 1 counts as debug; most other flags below accept any value above 0.
        return context.getResources().getInteger(R.integer.isDebug) == 1;
    }

    public static boolean shouldShowDebugInfo() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldShowDebugInfo) > 0;
    }

    public static int shouldChangeDefaultServer() {
        if (isDebug()) {
            // In debug the raw resource value is returned, which getDefaultServerType maps to a
            // server.
            return context.getResources().getInteger(R.integer.shouldChangeDefaultServer);
        }
        return Consts.CHANGE_DEFAULT_SERVER_PROD;
    }

    public static boolean shouldShowScreenshotFragment() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldShowScreenshotFragment) > 0;
    }

    public static boolean shouldPrintLog() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldPrintLog) > 0;
    }

    public static boolean shouldBeFullScreen() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldBeFullScreen) > 0;
    }


    /**
     * CHANGE_DEFAULT_SERVER_PROD selects prod and CHANGE_DEFAULT_SERVER_QA selects qa. Any other
     * value, including a negative one, selects dev. In release the value is always
     * CHANGE_DEFAULT_SERVER_PROD, which means prod.
     */
    public static int getDefaultServerType() {
        // The result is a string resource id, which callers resolve to the actual server value.
        int choice = shouldChangeDefaultServer();

        if (choice == Consts.CHANGE_DEFAULT_SERVER_PROD) {
            return R.string.default_server_prod;
        } else if (choice == Consts.CHANGE_DEFAULT_SERVER_QA) {
            return R.string.default_server_qa;
        }

        //any other choice
        return R.string.default_server_dev;
    }

    public static Context getContext() {
        return context;
    }

    public static LogMe getLogMe() {
        if (logMe == null) {
            // Created on first use with the application context; LogMe's static methods reach the
            // file log through this instance.
            logMe = new LogMe(getContext());
        }

        return logMe;
    }


    public static Handler getMainHandler() {
        if (mainHandler == null) {
            // Bound to the main looper, so anything posted through it runs on the UI thread
            // whichever thread posts it.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static boolean shouldForceResetAll() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldForceResetAll) > 0;
    }

    public static boolean shouldSkipForcePortrait() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldSkipForcePortrait) > 0;
    }

    public static int shouldFakeToken() {
        if (isDebug()) {
            return context.getResources().getInteger(R.integer.shouldFakeToken);
        }
        return 0;
    }

    public static boolean shouldSkipInitGlobalVariables() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldSkipInitGlobalVariables) == 1;
    }

    public static boolean shouldOverrideForm() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldOverrideForm) > 0;
    }

    public static boolean shouldSkipMaxDate() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldSkipMaxDate) > 0;
    }

    public static boolean shouldKeepDateChangeFunctionnality() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldKeepDateChangeFunctionnality) > 0;
    }

    public static boolean isOnUiThread() {

        // Compares the calling thread's looper with the main looper; a thread without a looper
        // gets null and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void executeOnUiThread(Runnable r) {
        getMainHandler().post(r);
    }

    public static void executeOnUiThread(long delayMs, Runnable r) {
        // The runnable runs on the UI thread after delayMs milliseconds.
        getMainHandler().postDelayed(r, delayMs);
    }

    public static Toast toastOnUiThread(final String s) {
        return toastOnUiThread(s, Toast.LENGTH_LONG);
    }

    public static Toast toastOnUiThread(final String s, final int duration) {
        return toastOnUiThread(s, duration, false);
    }

    public static Toast toastOnUiThread(final int resId, final int duration, boolean showOnlyOnce) {
        return toastOnUiThread(getResourceString(resId), duration, showOnlyOnce);
    }

    public static Toast toastOnUiThread(final String s, final int duration, boolean showOnlyOnce) {
        long now = StringKit.getNowMs();
        // Suppression applies to showOnlyOnce calls within 3000 ms of the last toast of any kind;
        // Math.abs also treats a clock moved backwards by under 3000 ms as recent.
        if (showOnlyOnce && Math.abs(now - lastToastTime) < 3000) {
            LogMe.i(LOGTAG, "Do not show toast time again");
            return null;
        }

        // Updated by every toast that passes the check, so a plain toast also starts a new 3000 ms
        // window.
        lastToastTime = now;
        Toast t = null;
        // The toast is built now only on the UI thread; from other threads t stays null, the
        // runnable builds it later and the caller gets null back.
        if (isOnUiThread()) {
            t = createToast(s, duration);
        }

        final Toast finalT = t;
        executeOnUiThread(() -> {
            LogMe.i(LOGTAG, "Show toast : " + s);
            // When no activity is current at posting time, nothing is shown.
            if (MyLifeCycleHandler.getCurrentActivity() != null) {
                (finalT == null ? createToast(s, duration) : finalT).show();
            }
        });


        return t;
    }

    /**
     * Builds either a stock Toast or one from the custom_toast layout inflated with the current
     * activity; returns null in the custom case when there is no current activity.
     */
    private static Toast createToast(final String s, final int duration) {
        Toast toast;
        if (shouldUseDefaultToast()) {
            LogMe.d(LOGTAG, "classical toast");
            toast = Toast.makeText(getContext(), s, duration);
        } else {
            LogMe.d(LOGTAG, "custom toast with length = " + duration);
            Activity currentActivity = MyLifeCycleHandler.getCurrentActivity();
            if (currentActivity == null) {
                LogMe.e(LOGTAG, "No current activity => do not show any toast");
                return null;
            }

            LayoutInflater inflater = currentActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) currentActivity.findViewById(R.id.custom_toast_container));

            // set a message
            TextView text = (TextView) layout.findViewById(R.id.custom_toast_text);
            // Only the text view is filled in; the rest of the look comes from the custom_toast
            // layout.
            text.setText(s);

            toast = new Toast(getContext());
            toast.setView(layout);
            toast.setDuration(duration);
        }
        return toast;
    }

    public static Toast toastOnUiThread(final int resId, final int duration) {
        // Resolves resId the same way getResourceString does before showing it.
        return toastOnUiThread(getContext().getResources().getString(resId), duration);
    }

    public static Toast toastOnUiThread(final int resId) {
        return toastOnUiThread(resId, Toast.LENGTH_LONG);
    }

    /**
     * Synchronized so threads racing at first use still share a single PrefKit.
     */
    public static synchronized PrefKit getPrefKit() {
        if (pk == null) {
            pk = new PrefKit(MyApp.context);
        }
        return pk;
    }

    public static int getResourceColor(int resId) {
        // Resolved against the application context, so no activity theme applies.
        return MyApp.getContext().getResources().getColor(resId);
    }


    public static Drawable getResourceDrawable(int resId) {
        return MyApp.getContext().getResources().getDrawable(resId);
    }

    public static String getResourceString(int resId) {
        return MyApp.getContext().getResources().getString(resId);
    }


    public void onTrimMemory(int level) {
        // Logs the received level next to TRIM_MEMORY_UI_HIDDEN so the two can be compared in the
        // log.
        LogMe.i(LOGTAG, "onT+rimMemory (" + level + ") - beforeStop = " + android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        super.onTrimMemory(level);
    }

    public void onTerminate() {
        LogMe.i(LOGTAG, "DEBUG onTerminate");
        super.onTerminate();
    }

    public void finalize() throws Throwable {
        LogMe.i(LOGTAG, "DEBUG App finalize");
        super.finalize();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogMe.i(LOGTAG, "onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
    }

    public static void assertTrue(boolean condition, String message) {
        // Only logs through LogMe.e, which adds the caller's stack trace; it never throws.
        if (!condition) {
            LogMe.e(LOGTAG, "ERROR: " + message);
        }
    }

    public static PackageInfo getAppInfo() {
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package should always succeed, so a failure is rethrown
            // unchecked.
            throw new RuntimeException("Could not get package info: " + e);
        }
    }


    public static String getAppVersion() {
        return getAppInfo().versionName;
    }

    public static long getAppVersionCode() {
        // The int versionCode is widened to long.
        return getAppInfo().versionCode;
    }

    public static void restartActivityv0(Activity activity) {
        activity.recreate();
    }

    public static void restartActivity(Activity activity) {
        activity.finish();
        // Each overridePendingTransition(0, 0) removes the close and open animations, so the
        // restart looks instant.
        activity.overridePendingTransition(0, 0);
        activity.startActivity(activity.getIntent());
        activity.overridePendingTransition(0, 0);
    }

    public static boolean isRestartNecessary(Activity activity) {
        // Always true whatever activity is passed, so restartCurrentActivityIfNecessary always
        // posts a restart.
        return true;
    }

    public static void restartCurrentActivityIfNecessary(String optionnalMsg) {
        LogMe.i(LOGTAG, "restartCurrentActivityIfNecessary()");
        final Activity currentActivity = MyLifeCycleHandler.getCurrentActivity();
        LogMe.d(LOGTAG, "currentActivity = " + currentActivity);
        if (optionnalMsg != null) {
            // The toast is requested before the restart is posted.
            toastOnUiThread(optionnalMsg);
        }

        if (isRestartNecessary(currentActivity)) {
            executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fetched again because the current activity may have changed by the time this
                    // runs on the UI thread.
                    Activity currentActivity = MyLifeCycleHandler.getCurrentActivity();
                    LogMe.d(LOGTAG, "currentActivity 2 = " + currentActivity);
                    if (MyApp.isRestartNecessary(currentActivity)) {
                        LogMe.d(LOGTAG, "We restart the activity");
                        restartActivity(currentActivity);
                    }
                }
            });
        } else {
            LogMe.d(LOGTAG, "currentActivity is null or is neither TransactionActivity nor ProfileActivity");
        }
    }

    public static int shouldSkipToActivity() {
        if (isDebug()) {
            // The screenshot flag forces the value 1 over the resource; release builds always get
            // 0.
            if (MyApp.shouldShowScreenshotFragment()) {
                return 1;
            } else {
                return context.getResources().getInteger(R.integer.shouldSkipToActivity);
            }
        }
        return 0;

    }

    public static String getSkipToNavigationName() {
        // Returns null in release or when no skip is configured; otherwise "screenshot" when that
        // flag is on, else the name from resources.
        if (isDebug() && shouldSkipToActivity() > 0) {
            if (MyApp.shouldShowScreenshotFragment()) {
                return "screenshot";
            }
            return getContext().getResources().getString(R.string.skip_to_navigation_name);
        }
        return null;
    }

    public static int shouldFakeServer() {

        if (isDebug()) {
            return context.getResources().getInteger(R.integer.shouldFakeServer);
        }
        return 0;
    }

    public static boolean shouldUseDefaultToast() {
        return isDebug() && context.getResources().getInteger(R.integer.shouldUseDefaultToast) > 0;
    }

    public static boolean shouldAcceptNullMinVersion() {

        // Unlike the other flags this one has no isDebug() check, so the resource applies in
        // release too.
        return context.getResources().getInteger(R.integer.shouldAcceptNullMinVersion) > 0;
    }

    public static ApiRepository getApiRepository() {
        if (apiRepository == null) {
            // Created on first call and reused for the life of the process.
            apiRepository = new ApiRepository();
        }
        return apiRepository;
    }

    public static int getCurrentProfileHubTab() {
        return currentProfileHubTab;
    }

    public static void setCurrentProfileHubTab(int currentProfileHubTab) {
        MyApp.currentProfileHubTab = currentProfileHubTab;
    }
}
