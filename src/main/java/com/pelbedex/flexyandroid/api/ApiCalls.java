/*
 * Declares the Retrofit service for the app's back end. Each method pairs an HTTP verb and a path,
 * taken relative to the Retrofit base URL, with the type its response body is converted to. Path
 * arguments fill the braces in the path, and Body arguments are serialized by the configured
 * converter. Methods return Call objects, and nothing is sent until the caller runs execute or
 * enqueue. Raw variants take a RequestBody that the caller has already built and send it
 * unchanged. Their response is parsed into the declared type.
 */
package com.pelbedex.flexyandroid.api;

import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.Base;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.BaseResponseOnAction;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.BookingAvailabilitiesResponse;
import com.pelbedex.flexyandroid.model.BookingAvailabilityChoiceResponse;
import com.pelbedex.flexyandroid.model.BookingAvailabilityInterface;
import com.pelbedex.flexyandroid.model.BookingCollection;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.CardRegistrationResponse;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Company;
import com.pelbedex.flexyandroid.model.CompanyImage;
import com.pelbedex.flexyandroid.model.Currency;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.DeviceInfo;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.Image;
import com.pelbedex.flexyandroid.model.LoginRequest;
import com.pelbedex.flexyandroid.model.NotificationCampaign;
import com.pelbedex.flexyandroid.model.OptInOut;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCollection;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.model.Vat;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * A caller gets an implementation from Retrofit.create, and each Call it returns can be run only
 * once. Use clone to send the same request again.
 */
public interface ApiCalls
{
  /**
   * Posts the credentials and receives the authenticated user token.
   */
  @POST("rest/customers/login")
  Call<AuthenticatedUserToken> login(@Body LoginRequest request);


  /**
   * Several endpoints are declared with array return types and others with List, so the converter
   * builds whichever container is declared here.
   */
  @GET("rest/sites")
  Call<Site[]> getSitesInfo();

  @GET("rest/companies/{companyCode}")
  Call<Company> getCompany(@Path("companyCode") String companyCode);

  @GET("rest/app")
  Call<AppInfoCollection[]> getAppInfo();

  /**
   * This path has no rest/ prefix, so it resolves to a different place under the base URL than the
   * other endpoints.
   */
  @GET("param")
  Call<Param> getParam();


  @GET("rest/customerPosts")
  Call<List<CustomerPost>> getAllPosts();


  /**
   * The device description is sent as a POST body instead of query parameters, and the matching
   * campaigns come back as a list.
   */
  @POST("rest/notificationCampaigns/forMobileDevice")
  Call<List<NotificationCampaign>> getNotificationCampaigns(@Body DeviceInfo request);

  @GET("rest/customerPosts/customer/{customerId}")
  Call<List<CustomerPost>> getCustomerPosts(@Path("customerId") Long customerId);

  /**
   * Uses the device info body like getNotificationCampaigns, while getCustomerPosts selects posts
   * by customer id in the path.
   */
  @POST("rest/customerPosts/forMobileDevice")
  Call<List<CustomerPost>> getCustomerPostsOld(@Body DeviceInfo request);

  @POST("rest/customerPosts")
  Call<CustomerPost> setCustomerPosts(@Body CustomerPost customerPost);


  @POST("rest/customers/register")
  Call<AuthenticatedUserToken> register(@Body RegisterCustomer request);

  /**
   * Same endpoint as register, but the caller supplies the serialized body and the converter is
   * bypassed for the request.
   */
  @POST("rest/customers/register")
  Call<AuthenticatedUserToken> registerRaw(@Body RequestBody request);


  @POST("rest/customers/saveAccount")
  Call<BaseResponseOnAction> saveAccount(@Body RegisterCustomer request);

  @POST("rest/customers/forgotPwd")
  Call<BaseEntity> forgotPassword(@Body RegisterCustomer customer);

  @GET("rest/customers/{customerId}")
  Call<Customer> getCustomer(@Path("customerId") Long customerId);


  @GET("rest/customers/{customerId}/bookings")
  Call<List<Booking>> getCustomerBookings(@Path("customerId") Long customerId);

  @GET("rest/customers/{customerId}/sales")
  Call<List<Sale>> getCustomerSales(@Path("customerId") Long customerId);

  @GET("rest/currencys")
  Call<List<Currency>> getCurrency();


  @POST("rest/optInOut")
  Call<Base> postOptinOut(@Body OptInOut request);

  @GET("rest/customers/{customerId}/getCardRegistration")
  Call<CardRegistrationResponse> getCustomerCardRegistration(@Path("customerId") Long customerId);


  @POST("rest/bookings/getAvailabilities")
  Call<BookingAvailabilitiesResponse> getAvailabilities(@Body BookingAvailabilityInterface request);


  @POST("rest/bookings/getBookingView")
  Call<BookingViewResponse> getBookingView(@Body BookingAvailabilityChoiceResponse request);


  @POST("rest/bookings/onlineSave")
  Call<Booking> onlineSave(@Body Booking booking);

  /**
   * This id is a String, unlike the Long ids of the other paths. Call<Void> means any response
   * body is discarded, so success is judged only from the response status.
   */
  @DELETE("rest/bookings/{booking_id}")
  Call<Void> deleteBooking(@Path("booking_id") String bookingId);

  @POST("rest/sales/saveTransaction")
  Call<SaleCollection> saveTransaction(@Body SaleCollection saleCollection);

  /**
   * Raw counterpart of saveTransaction, sending a caller-built body to the same path.
   */
  @POST("rest/sales/saveTransaction")
  Call<SaleCollection> saveTransactionRaw(@Body RequestBody request);

  /**
   * Shares its path with saveBookingTransactionRaw, but that method parses the reply as a single
   * Booking while this one expects a BookingCollection.
   */
  @POST("rest/bookings/saveTransaction")
  Call<BookingCollection> saveBookingTransaction(@Body BookingCollection bookingCollection);


  @POST("rest/bookings/onlineSave")
  Call<Booking> onlineSaveRaw(@Body RequestBody request);

  @POST("rest/bookings/saveTransaction")
  Call<Booking> saveBookingTransactionRaw(@Body RequestBody bookingCollection);


  /**
   * Multipart sends the file as one part and each map entry as a separate part named by its key.
   */
  @Multipart
  @POST("companyImageUpload")
  Call<BaseEntity> uploadImage(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);



  @GET("rest/images")
  Call<Image[]> getAllImages();

  @GET("rest/companyImages")
  Call<CompanyImage[]> getAllCompanyImages();

  @GET("rest/vats")
  Call<List<Vat>> getAllVats();

  @GET("rest/humanResources")
  Call<List<HumanResource>> getAllHumanResources();

  /**
   * Each tree endpoint returns one root Category, with the rest of the tree nested inside it.
   */
  @GET("rest/cureCategories/tree")
  Call<Category> getAllCures();

  @GET("rest/categories/tree")
  Call<Category> getAllServices();

  @GET("rest/productCategories/tree")
  Call<Category> getAllProducts();

  @GET("rest/loyaltyCardCategories/tree")
  Call<Category> getAllLoyaltyCards();

  /**
   * These three device endpoints return Void, so their result is known only from the status code.
   */
  @POST("rest/mobileDevices")
  Call<Void> postDeviceInfo(@Body DeviceInfo deviceInfo);

  @POST("rest/mobileDevices/unsetCustomer")
  Call<Void> unsetCustomerForDeviceInfo(@Body DeviceInfo deviceInfo);

  @POST("rest/mobileDevices/setCustomer")
  Call<Void> setCustomerForDeviceInfo(@Body DeviceInfo deviceInfo);

  @GET("rest/customers/{customerId}/giftItems")
  Call<List<GiftItem>> getCustomerGiftItems(@Path("customerId") Long customerId);

  @POST("rest/giftItems")
  Call<GiftItem> postGiftItem(@Body GiftItem giftItem);

}
