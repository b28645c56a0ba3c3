/*
 * Base callback for API calls. Subclasses implement onSuccess and can hook into completion and
 * error text. The onFailure overloads log the problem, show a toast and return the shown text.
 * getFinalMessage turns an error code string into a localized message, and subclasses may step in
 * for codes that are not server or timeout errors.
 */
package com.pelbedex.flexyandroid.api;

import android.widget.Toast;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.ViewKit;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ApiInterface<T>
{
  /**
   * Returns the data
   */
  public abstract void onSuccess(T response);

  /**
   * Execute instructions which end the current call
   */
  public void onComplete(String errorMessage)
  {
  }

  private static final String LOGTAG = ApiInterface.class.getName();

  public void onFailure(String call, String message)
  {
    LogMe.e(LOGTAG, "Error " + call + " : " + message);
    showErrorMessage(message);
  }

  /**
   * A network failure always reports the no-connection text, whatever the throwable is. That text
   * is what showErrorMessage matches to show the toast only once.
   */
  public String onFailure(final Call<T> call, final Throwable t)
  {
    final String finalMessage = ViewKit.getString(R.string.api_error_no_connection);
    LogMe.e(LOGTAG, "error with call " + call.request());
    LogMe.e(LOGTAG, finalMessage, t);
    showErrorMessage(finalMessage);
    return finalMessage;
  }


  public String onFailure(final Response<T> response, final Throwable t)
  {
    final String finalMessage = ViewKit.getString(R.string.api_error_unexpected);
    LogMe.e(LOGTAG, finalMessage, t);
    showErrorMessage(finalMessage);
    return finalMessage;
  }

  public void showErrorMessage(String finalMessage)
  {
    // Only the no-connection message is shown once (a repeat within 3 s is dropped), matched by
    // comparing the text itself.
    boolean showOnlyOnce = MyApp.getResourceString(R.string.api_error_no_connection).equals(finalMessage);
    MyApp.toastOnUiThread(finalMessage, Toast.LENGTH_LONG, showOnlyOnce);
  }


  /**
   * Hook for subclasses. A null return means there is no override, and getFinalMessage falls
   * through to the generic codes.
   */
  public String getSpecificErrorMessage(String message)
  {
    LogMe.dDebug(LOGTAG, "No specific error message");
    return null;

  }

  /**
   * Being final fixes the order of checks. null gives no connection, and the prefixes 408, 500 and
   * 503 win before the subclass hook. For "40412", the hook is asked first, then the 404 prefix
   * applies. Only the exact string "40900" gets its own message.
   */
  public final String getFinalMessage(String message)
  {
    if(message == null) return MyApp.getResourceString(R.string.api_error_no_connection);
    if(message.startsWith("408")) return MyApp.getResourceString(R.string.api_error_408);
    if(message.startsWith("500")) return MyApp.getResourceString(R.string.api_error_500);
    if(message.startsWith("503")) return MyApp.getResourceString(R.string.api_error_503);

    String specificMessage = getSpecificErrorMessage(message);
    if(specificMessage != null) return specificMessage;

    if(message.equals("40900")) return MyApp.getResourceString(R.string.api_error_40900);
    if(message.startsWith("401")) return MyApp.getResourceString(R.string.api_error_401);
    if(message.startsWith("403")) return MyApp.getResourceString(R.string.api_error_403);
    if(message.startsWith("404")) return MyApp.getResourceString(R.string.api_error_404);
    if(message.startsWith("400")) return MyApp.getResourceString(R.string.api_error_400);

    return MyApp.getResourceString(R.string.api_error_unexpected);
  }

}
