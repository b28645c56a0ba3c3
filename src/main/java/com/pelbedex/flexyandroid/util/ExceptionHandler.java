/*
 * Logs each uncaught exception, then passes it to whatever default handler was set when this
 * object was constructed.
 */
package com.pelbedex.flexyandroid.util;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String LOGTAG = "ExceptionHandler";
    private Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogMe.e(LOGTAG, "Uncaught exception", e);
        defaultUEH.uncaughtException(t, e);
    }
}
