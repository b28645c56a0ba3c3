/*
 * Tracks whether the app is visible and in the foreground from activity lifecycle callbacks, once
 * this handler is registered with the Application. Four static counters only ever increase:
 * comparing started with stopped tells whether any activity is visible, and comparing resumed with
 * paused tells whether one is in the foreground. The last resumed activity is kept in a static
 * field for getCurrentActivity. Most callbacks log the counters through showState.
 */
package com.pelbedex.flexyandroid.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class MyLifeCycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so the static query methods read counts shared by every instance.
     */
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;

    private static Activity currentActivity;

    private static final String LOGTAG = "MyLifeCycleHandler";

    public void showState(String method, Activity activity) {
        LogMe.i(LOGTAG, "[LIFECYCLE] " + activity.getClass().getSimpleName() + "@" + method +
                "(Resumed: " + resumed + " ; Paused: " + paused +
                " ; Started : " + started + " ; Stopped : " + stopped);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        showState("onCreate", activity);
    }

    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the stored one, so destroying an older
        // activity does not drop a newer resumed one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        showState("onDestroy", activity);
    }

    public void onActivityResumed(Activity activity) {
        ++resumed;
        currentActivity = activity;

        showState("onResume", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;

        showState("onPause", activity);
        LogMe.i(LOGTAG, "application is in foreground: " + (resumed > paused));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
        showState("onStart", activity);
        // True only when the count of visible activities goes from zero to one. Switching from A
        // to B starts B before A stops, so started runs two ahead and this line does not log.
        if (started == stopped + 1) {
            LogMe.i(LOGTAG, "[LIFECYCLE] Become visible");
        }
    }

    public void onActivityStopped(Activity activity) {
        ++stopped;
        showState("onStop", activity);
        // Equal counts mean the last visible activity has just stopped.
        if (started == stopped) {
            LogMe.i(LOGTAG, "[LIFECYCLE] Become invisible");
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


    public static boolean isApplicationVisible() {
        // Example: started 3 and stopped 2 means one activity is still on screen.
        return started > stopped;
    }

    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
