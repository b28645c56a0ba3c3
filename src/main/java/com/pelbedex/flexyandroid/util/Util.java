/*
 * Gathers static helpers used across the app: list casting and trimming, assertions that log
 * through LogMe and may throw, Gson-based JSON conversion and plain string parsing, Intent
 * launchers for the dialer, store, browser, mail and other activities, three network reachability
 * probes, and AlertDialog.Builder factories. Every dialog overload ends in the seven-argument
 * getAlertDialog, with int message ids and default button labels first resolved through
 * MyApp.getResourceString. Nothing holds state besides constants, so the methods can be called in
 * any order.
 */
package com.pelbedex.flexyandroid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Util {
    public Util() {
    }

    /**
     * Copies each element into a new ArrayList with an unchecked cast to T; because generics are
     * erased the cast is not checked here, so a wrong element type only shows up as
     * ClassCastException where the caller reads it as T. A null list gives null, while an empty
     * list gives a new empty list.
     */
    public static <T, F> List<T> castList(List<F> list) {
        if (list == null) {
            return null;
        } else {
            List<T> result = new ArrayList<>();

            T t;
            // The update clause adds t after the body assigns it, so each element is added once,
            // in source order.
            for(Iterator iterator = list.iterator(); iterator.hasNext(); result.add(t)) {
                t = (T) iterator.next();
            }

            return result;
        }
    }

    /**
     * Widens each element into a fresh ArrayList<PayableObject>, since a List<T> is not assignable
     * to that type even though every T is a PayableObject. A null list throws NullPointerException
     * in the loop.
     */
    public static <T extends PayableObject> ArrayList<PayableObject> castListToPayableObjects(List<T> list) {
        ArrayList<PayableObject> payableObjects = new ArrayList<>();
        for (T p: list) {
            payableObjects.add(p);
        }
        return payableObjects;
    }

    /**
     * Used as the target of isInternetAvailable and of the ping in isInternetAvailablev1; 53 is
     * the standard DNS port.
     */
    public static final int PORT_TO_CHECK_INTERNET = 53;
    public static final String HOST_TO_CHECK_INTERNET = "8.8.8.8";

    private static final String LOGTAG = Util.class.getSimpleName();

    /**
     * Returns a view backed by list, not a copy, so later changes to either show in the other. A
     * maxSize above the size is clamped, e.g. size 3 with maxSize 10 gives subList(0, 3); a
     * negative maxSize makes subList throw.
     */
    public static <T> List<T> getFirstElements(List<T> list, int maxSize) {
        return list.subList(0, Math.min(maxSize, list.size()));
    }

    public static void assertTrue(boolean test, boolean throwException) {
        assertTrue(test, "Condition should be true !", throwException);
    }

    public static void assertTrue(boolean test) {
        assertTrue(test, true);
    }

    public static void assertTrue(boolean test, String message) {
        assertTrue(test, message, true);
    }

    /**
     * A failed test is always logged as an error; it throws RuntimeException with the same message
     * only when throwException is true, otherwise execution continues. The overloads without that
     * flag default it to true.
     */
    public static void assertTrue(boolean test, String message, boolean throwException) {
        if (!test) {
            LogMe.e(LOGTAG, message);
            if (throwException) {
                throw new RuntimeException(message);
            }
        }
    }

    /**
     * Calls equals on the computed value, so a null computed throws NullPointerException instead of
     * failing the assertion.
     */
    public static void assertEqual(Object computed, Object expected) {
        assertTrue(computed.equals(expected), "Computed ("+computed+") <> expected ("+expected+")");
    }

    /**
     * Same null rule as the two-argument form; the caller's message replaces the built one, and a
     * mismatch always throws.
     */
    public static void assertEqual(Object computed, Object expected, String message) {
        assertTrue(computed.equals(expected), message);
    }


    /**
     * Builds a new pretty-printing Gson on each call, so the result is indented JSON spread over
     * several lines.
     */
    public static String getPrettyJson(Object o) {
        Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
        return prettyGson.toJson(o);
    }

    /**
     * Only the exact lowercase "true" gives true; "TRUE", " true" or any other text gives false,
     * and null throws NullPointerException.
     */
    public static boolean getBoolean(String data) {
        return data.equals("true");
    }
    /**
     * Parse errors are not caught: non-numeric text throws NumberFormatException to the caller.
     */
    public static float getFloat(String data) {
        return Float.parseFloat(data);
    }
    /**
     * Same as getFloat: text that is not a plain decimal int throws NumberFormatException.
     */
    public static int getInt(String data) {
        return Integer.parseInt(data);
    }

    /**
     * Any exception from Gson, such as malformed JSON, is logged with the input text and turned
     * into null, so callers must treat null as failure.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Cannot get object from json : "+json, e);
            return null;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
     */
    public static void phone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static void playStore(Context context) {
        // FYI : if you want to open another app, change context.getPackageName()
        final String appPackageName = context.getPackageName();
        // Tries the market: scheme first; if no app handles it, the catch falls back to the web
        // URL for the same package id. A failure of that fallback is not caught.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            LogMe.e(LOGTAG, "Coult not find activity market = ", anfe);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }



    /**
     * The message/rfc822 type limits the chooser to apps that declare it. If none exists, the
     * error is logged and a toast asking to install an email client is shown through MyApp.
     */
    public static void sendMail(Fragment fragment, String emailTo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{emailTo});
        try {
            fragment.startActivity(Intent.createChooser(intent, MyApp.getResourceString(R.string.util_choose_client_chat)));
        } catch (android.content.ActivityNotFoundException ex) {
            LogMe.e(LOGTAG, "No mail client", ex);
            MyApp.toastOnUiThread(MyApp.getResourceString(R.string.utils_toast_install_client_email));
        }
    }

    /**
     * Performs a blocking DNS lookup on the calling thread; any exception from the lookup, such as
     * an unknown host, returns false.
     */
    public static boolean isInternetAvailablev0() {
        {
            try {
                InetAddress addr = InetAddress.getByName("www.google.com");
                String addrS = addr.toString();
                LogMe.i(LOGTAG, "isInternetAvailable = "+addrS);
                if (addrS.equals("")) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                LogMe.e(LOGTAG, "Could not connect to internet : ", e);
                return false;
            }
        }
    }

    /**
     * Runs one ping and waits for it; exit code 0 means a reply arrived. The finally destroys the
     * process even after the return, and an I/O or interrupt failure is printed and reported as
     * false.
     */
    public static boolean isInternetAvailablev1() {
        Runtime runtime = Runtime.getRuntime();
        try {

            Process ipProcess = runtime.exec(new String[]{"/system/bin/ping", "-c", "1", HOST_TO_CHECK_INTERNET});
            try {
                int exitValue = ipProcess.waitFor();

                return (exitValue == 0);
            } finally {
                // Closes its streams too
                ipProcess.destroy();
            }

        }
        catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }

    /**
     * Opens a TCP socket to HOST_TO_CHECK_INTERNET on port 53, waiting at most timeout
     * milliseconds; a completed connect means true, and any IOException, including a timeout,
     * means false. A timeout of 0 waits without limit, as Socket.connect defines.
     */
    public static boolean isInternetAvailable(int timeout) {
        try {
            Socket socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(HOST_TO_CHECK_INTERNET, PORT_TO_CHECK_INTERNET);

            socket.connect(socketAddress, timeout);
            socket.close();

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * For easy log
     * @param list list to print
     * @param <T> type of list
     * @return list to string
     */
    public static <T> String dump(List<T> list) {
        // Arrays.deepToString also expands elements that are themselves arrays; a null list gives
        // null rather than the text "null".
        return list == null ? null : Arrays.deepToString(list.toArray());
    }

    /**
     * Builds the dialog but does not show it; callers call show on the returned builder. One
     * listener serves both buttons and dispatches on which, and any runnable may be null to do
     * nothing. Cancelling the dialog runs only cancelRunnable, never noRunnable.
     */
    public static AlertDialog.Builder getAlertDialog(Context context, String msg, Runnable okRunnable, Runnable noRunnable, Runnable cancelRunnable, String yes, String no) {
        LogMe.d(LOGTAG, "Show dialog with message "+msg);
        DialogInterface.OnClickListener dialogClickListener = (DialogInterface dialog, int which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    if (okRunnable != null) {
                        okRunnable.run();
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    if (noRunnable != null) {
                        noRunnable.run();
                    }
                    break;
            }
        };
        DialogInterface.OnCancelListener onCancelListener = dialog -> {
            if (cancelRunnable != null) {
                cancelRunnable.run();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null label, as getOkDialog passes for no, leaves that button out, giving a
        // single-button dialog.
        builder.setMessage(msg).setNegativeButton(no, dialogClickListener)
                .setPositiveButton(yes, dialogClickListener).setOnCancelListener(onCancelListener);
        return builder;
    }

    public static AlertDialog.Builder getAlertDialog(Context context, int msg,
                                         Runnable okRunnable, Runnable noRunnable, Runnable cancelRunnable,
                                         String yes, String no) {
        // Resolves the message id through MyApp, then defers to the String form.
        return getAlertDialog(context, MyApp.getResourceString(msg), okRunnable, noRunnable, cancelRunnable, yes, no);
    }

    /**
     * Yes and no labels come from resources, with no cancel action.
     */
    public static AlertDialog.Builder getAlertDialog(Context context, String msg, Runnable okRunnable, Runnable noRunnable) {
        return getAlertDialog(context, msg, okRunnable, noRunnable, null,
                MyApp.getResourceString(R.string.util_dialog_yes), MyApp.getResourceString(R.string.util_dialog_no));
    }

    /**
     * Only the positive button gets a label, so OK is the one choice besides cancelling.
     */
    public static AlertDialog.Builder getOkDialog(Context context, String msg, Runnable okRunnable) {
        return getAlertDialog(context, msg, okRunnable, null, null,
                MyApp.getResourceString(R.string.global_ok), null);
    }

    public static AlertDialog.Builder getOkDialog(Context context, String msg) {
        return getOkDialog(context, msg, null);
    }

    public static AlertDialog.Builder getOkDialog(Context context, int msg) {
        return getOkDialog(context, MyApp.getResourceString(msg));
    }
    public static AlertDialog.Builder getOkDialog(Context context, int msg, Runnable okRunnable) {
        return getOkDialog(context, MyApp.getResourceString(msg), okRunnable);
    }



    public static AlertDialog.Builder getAlertDialog(Context context, String msg, Runnable okRunnable) {
        return getAlertDialog(context, msg, okRunnable, null);
    }

    public static AlertDialog.Builder getAlertDialog(Context context, int msg, Runnable okRunnable, Runnable noRunnable) {
        return getAlertDialog(context, MyApp.getResourceString(msg), okRunnable, noRunnable);
    }

    public static AlertDialog.Builder getAlertDialog(Context context, int msg, Runnable okRunnable) {
        return getAlertDialog(context, msg, okRunnable, null);
    }

    /**
     * NEW_TASK with CLEAR_TASK clears every activity in the task before the target starts, so back
     * does not return to the caller; NEW_TASK also lets a non-activity context start it.
     */
    public static void goToActivity(Context context, Class activityToGo) {
        Intent i = new Intent(context, activityToGo);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * Blocks the current thread for sleep milliseconds; an interrupt or any other exception, such
     * as a negative value, is swallowed without notice.
     */
    public static void testSleep(int sleep) {
        try {
            Thread.sleep(sleep);
        } catch (Exception e) {

        }
    }
}
