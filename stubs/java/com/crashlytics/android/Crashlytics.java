// Stand-in for the Crashlytics crash reporting kit (not served for this support-library app): reports no crash.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Lacks the library's static methods, such as logException.
 */
public class Crashlytics extends Kit {
}
