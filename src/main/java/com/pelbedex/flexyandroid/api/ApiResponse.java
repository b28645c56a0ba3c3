package com.pelbedex.flexyandroid.api;

import com.google.gson.JsonObject;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.MyGson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs the calls of {@link ApiCalls}. The constructor chooses the credentials of the calls made
 * through {@link #getApi()} right after it: the public key of the company (isPublic), the customer
 * token as well (!isPublic), nothing for the param call, or an explicit public key.
 * The server is GlobalVariables.FLEXY_URL, unless the system property "flexy.server" gives another.
 */
public class ApiResponse<T>
{
   public static final String SERVER_PROPERTY = "flexy.server";
   public static final String HEADER_PUBLIC_KEY = "X-Public-Key";
   public static final String HEADER_AUTHORIZATION = "Authorization";

   /**
    * One Retrofit client per base URL, credential mode and explicit key. Each is built on first
    * use and kept for the life of the process.
    */
   private static final Map<String, ApiCalls> apis = new HashMap<>();
   /**
    * Static and shared by every instance: getApi() returns whatever the latest constructor chose.
    * Call it right after the constructor, on the same thread.
    */
   private static ApiCalls api;

   public ApiResponse(boolean isPublic)
   {
      this(isPublic, false);
   }

   public ApiResponse(boolean isPublic, boolean isParamCall)
   {
      this(isPublic, isParamCall, null);
   }

   public ApiResponse(boolean isPublic, boolean isParamCall, String authKey)
   {
      String baseUrl = getServerUrl() + "/";
      // The key has the form "<base>/|false|false|null" for a customer call that uses the stored
      // public key.
      String key = baseUrl + "|" + isPublic + "|" + isParamCall + "|" + authKey;
      synchronized(apis)
      {
         api = apis.get(key);
         if(api == null)
         {
            api = createApi(baseUrl, isPublic, isParamCall, authKey);
            apis.put(key, api);
         }
      }
   }

   /**
    * GlobalVariables.FLEXY_URL, unless the system property "flexy.server" gives another server.
    */
   public static String getServerUrl()
   {
      return System.getProperty(SERVER_PROPERTY, GlobalVariables.FLEXY_URL);
   }

   /**
    * The calls, with the credentials chosen by the last constructed ApiResponse; null before any.
    */
   public static ApiCalls getApi()
   {
      return api;
   }

   private static ApiCalls createApi(String baseUrl, boolean isPublic, boolean isParamCall, String authKey)
   {
      OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
         Request.Builder request = chain.request().newBuilder();
         // Read at each request, not when the client is built, so a change of company also reaches
         // cached clients.
         String publicKey = authKey != null ? authKey : MyApp.getPrefKit().getCurrentPublicToken();
         // The param call goes out without the public key, even when an explicit key was given.
         if(!isParamCall && publicKey != null)
         {
            request.header(HEADER_PUBLIC_KEY, publicKey);
         }
         CustomerCredentials credentials = isPublic ? null : MyApp.getPrefKit().getCustomerCrendentials();
         if(credentials != null && credentials.token != null)
         {
            request.header(HEADER_AUTHORIZATION, credentials.token);
         }
         return chain.proceed(request.build());
      }).build();
      return new Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create(MyGson.getGson()))
            .build().create(ApiCalls.class);
   }

   /**
    * Callbacks arrive on the main thread: onSuccess then onComplete(null); on an HTTP error, the
    * status-coded message goes through getFinalMessage, then onFailure and onComplete(message).
    */
   public <R extends T> void customCall(Call<R> call, final ApiInterface<R> apiInterface)
   {
      call.enqueue(new Callback<R>()
      {
         @Override
         public void onResponse(Call<R> call, Response<R> response)
         {
            if(response.isSuccessful())
            {
               apiInterface.onSuccess(response.body());
               apiInterface.onComplete(null);
               return;
            }
            // The error body is read by getErrorCode and cannot be read a second time.
            String message = apiInterface.getFinalMessage(getErrorCode(response));
            apiInterface.onFailure(call.request().method() + " " + call.request().url(), message);
            apiInterface.onComplete(message);
         }

         @Override
         public void onFailure(Call<R> call, Throwable t)
         {
            // No answer at all, or an answer that could not be read
            String message = t instanceof IOException ? apiInterface.onFailure(call, t) : apiInterface.onFailure((Response<R>) null, t);
            apiInterface.onComplete(message);
         }
      });
   }

   /**
    * The "code" of the server's error body ("40900" for a conflict), else the HTTP status.
    */
   private static String getErrorCode(Response<?> response)
   {
      try
      {
         // A missing body lands in the catch and an empty one gives null; both fall back to the
         // status.
         JsonObject body = MyGson.getGson().fromJson(response.errorBody().string(), JsonObject.class);
         if(body != null && body.has("code"))
         {
            return body.get("code").getAsString();
         }
      }
      catch(Exception e)
      {
         // not a JSON error body: the status tells
      }
      return String.valueOf(response.code());
   }
}
