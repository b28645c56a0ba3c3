/*
 * Builds LiveData objects that load the app's data from the remote API, starting the load when the
 * object first becomes active. getGlobalVariables caches one object per repository. It fetches the
 * parameters first, then sends eleven catalogue and configuration requests at once, plus an
 * optional re-login followed by a customer load and then a sales load. It publishes only when all
 * fourteen per-request flags are set, or as soon as the first request fails. The other factories
 * return a new LiveData on each call: staff filtered by services, a week of booking slots fetched
 * one day at a time, past and future bookings with gift items, and customer or public posts. Each
 * one guards its first load with an AtomicBoolean set in onActive.
 */
package com.pelbedex.flexyandroid.api;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.BookingAvailabilitiesResponse;
import com.pelbedex.flexyandroid.model.BookingAvailabilityInterface;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Company;
import com.pelbedex.flexyandroid.model.CompanyImage;
import com.pelbedex.flexyandroid.model.CureItem;
import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.model.Currency;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.Image;
import com.pelbedex.flexyandroid.model.LoginRequest;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleCure;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.model.Vat;
import com.pelbedex.flexyandroid.util.CustomLiveData;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.SalesVariables;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps a single cached GlobalVariablesLiveData for this instance, while every other getter builds
 * a new LiveData on each call, so their loaded state is not shared between callers.
 */
public class ApiRepository
{
   /**
    * The tag is used for every LogMe call in this class, including those made from the anonymous
    * LiveData subclasses and callbacks below.
    */
   public static final String LOGTAG = ApiRepository.class.getSimpleName();

   /**
    * Each refresh method returns the same cached LiveData, so a caller can start a reload and
    * observe the result in one expression.
    */
   public abstract static class GlobalVariablesLiveData extends CustomLiveData<GlobalVariables>
   {
      /**
       * Reloads every request, starting again from the parameters.
       */
      public abstract GlobalVariablesLiveData refreshAll();

      /**
       * Reloads the customer and then that customer's sales, keeping the catalogue data already
       * loaded.
       */
      public abstract GlobalVariablesLiveData refreshCustomerInfo();

      /**
       * Reloads only the current customer's sales and the values derived from them.
       */
      public abstract GlobalVariablesLiveData refreshSales();
   }

   /**
    * Null until the first getGlobalVariables call creates it; after that every caller of this
    * repository receives the same instance and its loaded state.
    */
   private GlobalVariablesLiveData globalVariablesLiveData;

   /**
    * Load all infos needed for the app to work (companyInformations, categories, ...). The {@link GlobalVariables}
    * are posted once all api calls have finished, or as soon as one of them has failed.
    */
   public GlobalVariablesLiveData getGlobalVariables()
   {
      // The log line is written on every call, but the object is built only while the cached field
      // is null; later calls return the existing instance without starting a load.
      LogMe.i(LOGTAG, "We were asked to reload globalVariables");
      if(globalVariablesLiveData == null)
      {
         LogMe.i(LOGTAG, "We reload globalVariables ! (apiRepository = " + this + ")");
         // The anonymous subclass holds all of the load state, and every API callback below writes
         // into that shared state.
         globalVariablesLiveData = new GlobalVariablesLiveData() {
            // Working object that each success callback writes into; it is also what is published
            // with the refreshing flag while a load runs.
            GlobalVariables globalVariables = new GlobalVariables();
            // We store what has been saved in the mean time to post once all calls are finished to guarantee full
            // coherence
            GlobalVariables savedGlobalVariables = new GlobalVariables();

            // Set while a load is running, so that refreshSales and refreshCustomerInfo return at
            // once instead of starting a second chain. It is cleared on full success or on the
            // first failure. refreshAll does not check it.
            boolean isLoading;
            // Holds the message of the failing request so notifyRefreshFinished can toast it; it
            // is reset to null at the start of each load.
            String localErrorMessage;
            // Lets onActive start the full load only on the first activation that is not skipped;
            // later activations leave the data as it is.
            AtomicBoolean started = new AtomicBoolean(false);
            // Latches the first failure of a load: once set, every later callback of that load,
            // successful or not, is ignored until a refresh resets it.
            AtomicBoolean hasFailed = new AtomicBoolean(false);

            // Base callback for every request in this load. Subclasses supply onSuccess only. An
            // error reported in onComplete turns into one failure of the whole load, and the
            // per-request error display is silenced.
            abstract class GlobalVariablesApiInterface<T> extends ApiInterface<T>
            {
               @Override
               public void onComplete(String errorMessage)
               {
                  // A null message means the call succeeded; that path is handled in onSuccess.
                  // The message is stored before the failure is notified so the toast shows this
                  // request's error.
                  if(errorMessage != null)
                  {
                     localErrorMessage = errorMessage;
                     notifyRefreshFinished(false);
                  }
               }

               @Override
               public void showErrorMessage(String s)
               {
                  // The error is shown once by notifyRefreshFinished
                  LogMe.i(LOGTAG, "Has failed => do not show the message systemati");
               }
            }

            // Unlike the other two refreshes, this one does not check isLoading. It publishes the
            // current data with the refreshing flag set, so observers can show progress over the
            // old values, and then starts the full chain.
            public GlobalVariablesLiveData refreshAll()
            {
               globalVariables.setIsRefreshing(true);
               setValue(globalVariables);
               refreshAllImpl();
               return globalVariablesLiveData;
            }

            public GlobalVariablesLiveData refreshSales()
            {
               LogMe.i(LOGTAG, "Refresh customer info");
               // Returning the running instance lets the caller observe the load that is already
               // in progress instead of starting a second one.
               if(isLoading)
               {
                  LogMe.i(LOGTAG, "is already loading => return existing");
                  return globalVariablesLiveData;
               }
               isLoading = true;
               localErrorMessage = null;
               hasFailed.set(false);
               // Each load gets a new random id, which lets a loaded value be told apart from the
               // one published by an earlier load.
               globalVariables.id = "" + UUID.randomUUID();
               // Only the sales flag is cleared. The other thirteen flags remain true from the
               // last full load, so notifyRefreshFinished publishes as soon as the sales callback
               // sets this one. Before any full load has finished, the other flags are still false
               // and nothing is published.
               salesRequestedFinished = false;

               globalVariables.setIsRefreshing(true);
               setValue(globalVariables);

               // Jumps directly into the end of the chain, skipping the customer request.
               refreshSalesImpl();

               return globalVariablesLiveData;
            }

            public GlobalVariablesLiveData refreshCustomerInfo()
            {
               LogMe.i(LOGTAG, "Refresh customer info");
               if(isLoading)
               {
                  LogMe.i(LOGTAG, "is already loading => return existing");
                  return globalVariablesLiveData;
               }
               isLoading = true;
               localErrorMessage = null;
               hasFailed.set(false);
               globalVariables.id = "" + UUID.randomUUID();

               // Both chained flags are cleared because refreshCustomerInfoImpl always finishes
               // with refreshSalesImpl, which sets the second one.
               salesRequestedFinished = false;
               customerRequestFinished = false;

               globalVariables.setIsRefreshing(true);
               setValue(globalVariables);

               refreshCustomerInfoImpl();

               return globalVariablesLiveData;
            }

            // Resets all fourteen flags and the failure latch, then requests the parameters on
            // their own. Every other request is sent from the parameters' success callback,
            // because the company request needs the company code the parameters carry and the
            // public token is stored before any other request is sent.
            private void refreshAllImpl()
            {
               LogMe.i(LOGTAG, "Refresh all");
               isLoading = true;
               globalVariables.id = "" + UUID.randomUUID();
               localErrorMessage = null;
               hasFailed.set(false);

               salesRequestedFinished = false;
               customerRequestFinished = false;
               paramRequestFinished = false;
               categoryRequestFinished = false;
               imagesRequestFinished = false;
               companyImagesRequestFinished = false;
               productsRequestFinished = false;
               appInfoCollectionRequestFinished = false;
               vatsRequestFinished = false;
               curesRequestFinished = false;
               loyaltyCardsTreeRequestFinished = false;
               sitesInfoRequestFinished = false;
               companyRequestFinished = false;
               currencyRequestFinished = false;

               // The public token has not been stored yet at this point, since it comes from this
               // response.
               final ApiResponse<Param> apiParam = (new ApiResponse<>(true, true));
               apiParam.customCall(ApiResponse.getApi().getParam(), new GlobalVariablesApiInterface<Param>() {
                  public void onSuccess(Param param)
                  {
                     // The flag and field are set before anything else so that the later company
                     // request can read the company code from globalVariables.param.
                     paramRequestFinished = true;
                     globalVariables.param = param;

                     MyApp.getPrefKit().setCurrentPublicToken(param.getPublicAuthKey());

                     // The other thirteen flags are still false at this point, so this call
                     // publishes nothing unless a failure was already latched, in which case it
                     // returns at once.
                     notifyRefreshFinished(true);

                     // The requests from here to the currency request are sent together and may
                     // finish in any order. Each sets its own flag and field and then calls
                     // notifyRefreshFinished, so the callback that finishes last publishes the
                     // result.
                     ApiResponse<Category> apiCategoriesServicesQuery = new ApiResponse<>(true);
                     apiCategoriesServicesQuery.customCall(ApiResponse.getApi().getAllServices(),
                                                           new GlobalVariablesApiInterface<Category>() {
                                                              @Override
                                                              public void onSuccess(@NonNull Category category)
                                                              {
                                                                 categoryRequestFinished = true;
                                                                 globalVariables.rootServiceCategory = category;

                                                                 notifyRefreshFinished(true);
                                                              }
                                                           });

                     ApiResponse<Category> apiCategoriesProductsQuery = new ApiResponse<>(true);
                     apiCategoriesProductsQuery.customCall(ApiResponse.getApi().getAllProducts(),
                                                           new GlobalVariablesApiInterface<Category>() {
                                                              @Override
                                                              public void onSuccess(@NonNull Category category)
                                                              {
                                                                 productsRequestFinished = true;
                                                                 globalVariables.rootProductCategory = category;

                                                                 notifyRefreshFinished(true);
                                                              }
                                                           });

                     // The image array is stored as received, without filtering.
                     ApiResponse<Image[]> apiImageQuery = new ApiResponse<>(true);
                     apiImageQuery.customCall(ApiResponse.getApi().getAllImages(),
                                              new GlobalVariablesApiInterface<Image[]>() {
                                                 @Override
                                                 public void onSuccess(@NonNull Image[] images)
                                                 {
                                                    imagesRequestFinished = true;
                                                    globalVariables.images = images;

                                                    notifyRefreshFinished(true);
                                                 }
                                              });

                     ApiResponse<CompanyImage[]> apiCompanyImageQuery = new ApiResponse<>(true);
                     apiCompanyImageQuery.customCall(ApiResponse.getApi().getAllCompanyImages(),
                                                     new GlobalVariablesApiInterface<CompanyImage[]>() {
                                                        @Override
                                                        public void onSuccess(@NonNull CompanyImage[] companyImages)
                                                        {
                                                           companyImagesRequestFinished = true;
                                                           globalVariables.companyImages = companyImages;

                                                           notifyRefreshFinished(true);
                                                        }
                                                     });

                     ApiResponse<AppInfoCollection[]> apiInfoQuery = new ApiResponse<>(true);
                     apiInfoQuery.customCall(ApiResponse.getApi().getAppInfo(),
                                             new GlobalVariablesApiInterface<AppInfoCollection[]>() {
                                                @Override
                                                public void onSuccess(@NonNull
                                                                      AppInfoCollection[] appInfoCollection)
                                                {
                                                   appInfoCollectionRequestFinished = true;
                                                   // Stored through a setter, unlike the other results,
                                                   // which are assigned straight to their fields.
                                                   globalVariables.setAppInfoCollection(appInfoCollection);

                                                   notifyRefreshFinished(true);
                                                }
                                             });

                     ApiResponse<List<Vat>> apiVatsQuery = new ApiResponse<>(true);
                     apiVatsQuery.customCall(ApiResponse.getApi().getAllVats(),
                                             new GlobalVariablesApiInterface<List<Vat>>() {
                                                @Override
                                                public void onSuccess(@NonNull List<Vat> vats)
                                                {
                                                   vatsRequestFinished = true;
                                                   globalVariables.vats = vats;
                                                   notifyRefreshFinished(true);
                                                }
                                             });

                     // The loyalty cards arrive as a category tree whose root is kept, like the
                     // services, products and cures.
                     ApiResponse<Category> apiLoyaltyCards = new ApiResponse<>(true);
                     apiLoyaltyCards.customCall(ApiResponse.getApi().getAllLoyaltyCards(),
                                                new GlobalVariablesApiInterface<Category>() {
                                                   @Override
                                                   public void onSuccess(@NonNull
                                                                         Category rootLoyaltyCardCategory)
                                                   {
                                                      loyaltyCardsTreeRequestFinished = true;
                                                      globalVariables.rootLoyaltyCardCategory = rootLoyaltyCardCategory;
                                                      notifyRefreshFinished(true);
                                                   }
                                                });

                     ApiResponse<Category> apiCuresQuery = new ApiResponse<>(true);
                     apiCuresQuery.customCall(ApiResponse.getApi().getAllCures(),
                                              new GlobalVariablesApiInterface<Category>() {
                                                 @Override
                                                 public void onSuccess(@NonNull Category rootCureCategory)
                                                 {
                                                    curesRequestFinished = true;
                                                    globalVariables.rootCureCategory = rootCureCategory;
                                                    notifyRefreshFinished(true);
                                                 }
                                              });

                     ApiResponse<Site[]> apiSitesInfoQuery = new ApiResponse<>(true);
                     apiSitesInfoQuery.customCall(ApiResponse.getApi().getSitesInfo(),
                                                  new GlobalVariablesApiInterface<Site[]>() {
                                                     @Override
                                                     public void onSuccess(@NonNull Site[] sites)
                                                     {
                                                        sitesInfoRequestFinished = true;
                                                        // Only the first site is kept
                                                        globalVariables.site = sites[0];
                                                        notifyRefreshFinished(true);
                                                     }
                                                  });

                     ApiResponse<Company> apiCompany = new ApiResponse<>(true);
                     // The company code read here was stored by the parameters callback that is
                     // still running, which is why this request cannot be sent before the
                     // parameters arrive.
                     apiCompany.customCall(ApiResponse.getApi().getCompany(globalVariables.param.getCompanyCode()),
                                           new GlobalVariablesApiInterface<Company>() {
                                              @Override
                                              public void onSuccess(@NonNull Company company)
                                              {
                                                 companyRequestFinished = true;
                                                 globalVariables.company = company;
                                                 // The log line reads the company code again from the
                                                 // stored parameters, so it shows the code the
                                                 // request was sent with.
                                                 LogMe.d(LOGTAG,
                                                         "[" + globalVariables.param.getCompanyCode() + "]: " +
                                                         "Set company to " + company);
                                                 notifyRefreshFinished(true);
                                              }
                                           });

                     ApiResponse<List<Currency>> apiCurrency = new ApiResponse<>(true);
                     apiCurrency.customCall(ApiResponse.getApi().getCurrency(),
                                            new GlobalVariablesApiInterface<List<Currency>>() {
                                               @Override
                                               public void onSuccess(@NonNull List<Currency> currencies)
                                               {
                                                  currencyRequestFinished = true;
                                                  globalVariables.currencies = currencies;
                                                  notifyRefreshFinished(true);
                                               }
                                            });

                     // Log in again with the stored credentials before loading the customer info
                     if(MyApp.getPrefKit().getCustomerCrendentials() != null)
                     {
                        // Only the stored email and password are copied into the new request; the
                        // old token and id are replaced if the login succeeds.
                        LogMe.i(LOGTAG, "Customer credentials exist => we login");
                        final LoginRequest loginRequest = new LoginRequest();
                        CustomerCredentials customerCredentials = MyApp.getPrefKit().getCustomerCrendentials();
                        loginRequest.email = customerCredentials.email;
                        loginRequest.password = customerCredentials.password;

                        new ApiResponse<>(true).customCall(ApiResponse.getApi().login(loginRequest),
                                                           new GlobalVariablesApiInterface<AuthenticatedUserToken>() {
                                                              @Override
                                                              public void onSuccess(
                                                                 AuthenticatedUserToken authenticatedUserToken)
                                                              {
                                                                 // Replaces the stored credentials with the customer
                                                                 // id and token from the response while keeping the
                                                                 // same email and password. The customer step then
                                                                 // reads these new credentials from preferences.
                                                                 MyApp.getPrefKit().setCustomerCredientials(
                                                                    new CustomerCredentials(Long.valueOf(
                                                                       authenticatedUserToken.getCustomerId()),
                                                                                            loginRequest.email,
                                                                                            loginRequest.password,
                                                                                            authenticatedUserToken.token,
                                                                                            authenticatedUserToken.companyCode));

                                                                 // The customer step runs only after a successful
                                                                 // login, so it never reads credentials that are
                                                                 // about to be replaced.
                                                                 refreshCustomerInfoImpl();
                                                              }

                                                              // super is called first so a login error still fails
                                                              // the whole load. The stored credentials are then
                                                              // cleared, so the next load takes the path without
                                                              // credentials.
                                                              public void onComplete(String errorMessage)
                                                              {
                                                                 super.onComplete(errorMessage);
                                                                 if(errorMessage != null)
                                                                 {
                                                                    MyApp.getPrefKit().setCustomerCredientials(null);
                                                                 }
                                                              }
                                                           });
                     }
                     else
                     {
                        // With no stored credentials, the customer step records a null customer
                        // and moves straight on to the sales step.
                        refreshCustomerInfoImpl();
                     }
                  }
               });
            }

            // One flag per request of the full load. notifyRefreshFinished publishes only when all
            // fourteen are true, and each refresh clears the flags of the requests it repeats.
            boolean categoryRequestFinished = false;
            boolean paramRequestFinished = false;
            boolean imagesRequestFinished = false;
            private boolean salesRequestedFinished = false;
            boolean customerRequestFinished = false;
            private boolean companyImagesRequestFinished;
            private boolean productsRequestFinished;
            private boolean appInfoCollectionRequestFinished;
            private boolean vatsRequestFinished;
            private boolean curesRequestFinished;
            private boolean loyaltyCardsTreeRequestFinished;
            private boolean sitesInfoRequestFinished;
            private boolean companyRequestFinished;
            private boolean currencyRequestFinished;

            // Reads the credentials again from preferences, so a login that just finished is taken
            // into account. Authenticated users have their customer fetched first and their sales
            // after. Anyone else gets a null customer, and the sales step runs at once. The sales
            // step therefore always runs after the customer step, never alongside it.
            private void refreshCustomerInfoImpl()
            {
               CustomerCredentials customerCredentials = MyApp.getPrefKit().getCustomerCrendentials();
               if(customerCredentials != null && customerCredentials.isAuthenticated())
               {
                  ApiResponse<Customer> apiCustomerQuery = new ApiResponse<>(false);
                  apiCustomerQuery.customCall(ApiResponse.getApi().getCustomer(customerCredentials.id),
                                              new GlobalVariablesApiInterface<Customer>() {
                                                 @Override
                                                 public void onSuccess(@NonNull Customer customer)
                                                 {
                                                    // No notifyRefreshFinished call is made here; the
                                                    // sales step that follows makes it once its own flag
                                                    // is set.
                                                    customerRequestFinished = true;
                                                    globalVariables.customer = customer;
                                                    LogMe.i(LOGTAG, "globalVariables.customer set");
                                                    refreshSalesImpl();
                                                 }
                                              });
               }
               else
               {
                  LogMe.i(LOGTAG, "User is not authenticated !!");
                  customerRequestFinished = true;
                  globalVariables.customer = null;
                  refreshSalesImpl();
               }
            }

            // For an authenticated user, fetches that customer's sales and derives the active
            // loyalty card and the open cure items from them. Otherwise it installs empty sales
            // data with no loyalty card and marks the step finished straight away.
            private void refreshSalesImpl()
            {
               final CustomerCredentials customerCredentials = MyApp.getPrefKit().getCustomerCrendentials();
               if(customerCredentials != null && customerCredentials.isAuthenticated())
               {
                  //Load customers sales
                  final ApiResponse<List<Sale>> apiSales = new ApiResponse<>(false);
                  apiSales.customCall(ApiResponse.getApi().getCustomerSales(customerCredentials.id),
                                      new GlobalVariablesApiInterface<List<Sale>>() {
                                         @Override
                                         public void onSuccess(@NonNull List<Sale> sales)
                                         {
                                            salesRequestedFinished = true;
                                            // A new SalesVariables is created on each load, so
                                            // sales and cure items from an earlier load do not
                                            // build up.
                                            globalVariables.salesVariables = new SalesVariables();
                                            globalVariables.activeLoyaltyCard = Sale.getActiveLoyaltyCard(sales);

                                            globalVariables.salesVariables.sales.addAll(sales);
                                            // Keeps a cure item only if it is neither closed nor
                                            // deleted and the quantities of its services add up to
                                            // more than zero. For example, quantities of 0 and 2
                                            // add up to 2 and the item is kept; quantities of 0
                                            // and 0 drop it.
                                            for(Sale sale : sales)
                                            {
                                               for(SaleCure saleCure : sale.saleCures)
                                               {
                                                  for(CureItem cureItem : saleCure.cureItems)
                                                  {
                                                     if(!cureItem.isClosed && !cureItem.isDeleted)
                                                     {
                                                        // The internal id is set before the quantity check,
                                                        // so even items that are then left out carry their
                                                        // cure's id.
                                                        cureItem.setInternalId(saleCure.cureId);
                                                        int quantityRemaining = 0;
                                                        for(CureItemToService cureItemToService : cureItem.cureItemToServices)
                                                        {
                                                           quantityRemaining += cureItemToService.getQuantity();
                                                        }
                                                        if(quantityRemaining > 0)
                                                        {
                                                           globalVariables.salesVariables.cureItems.add(cureItem);
                                                        }
                                                     }
                                                  }
                                               }
                                            }
                                            LogMe.i(LOGTAG, "globalVariables.activeLoyaltyCard set");

                                            notifyRefreshFinished(true);
                                         }
                                      });
               }
               else
               {
                  // Without an authenticated user, this step still counts as finished, so a
                  // customer-only or sales-only refresh publishes without sending a request.
                  globalVariables.salesVariables = new SalesVariables();
                  globalVariables.activeLoyaltyCard = null;
                  salesRequestedFinished = true;
                  notifyRefreshFinished(true);
               }
            }

            // Runs each time the LiveData gains its first active observer. When the skip flag is
            // set, the current object is published as it is and started stays false, so a later
            // activation without the flag can still start the full load.
            @Override
            protected void onActive()
            {
               super.onActive();
               LogMe.i(LOGTAG, "On active");
               if(MyApp.shouldSkipInitGlobalVariables())
               {
                  setValue(globalVariables);
                  return;
               }
               else
               {
                  // Launch call
                  if(started.compareAndSet(false, true))
                  {
                     // compareAndSet makes sure only the first activation that gets here starts a
                     // load, however often observers come and go.
                     refreshAllImpl();
                  }
               }
            }

            // Every request reports here. A load that has already failed ignores all further
            // reports. A first failure publishes the data marked as failed and not refreshing,
            // shows the stored error and frees isLoading. A success publishes only when all
            // fourteen flags are true; for example, if eleven requests have finished and the sales
            // request is still pending, nothing is published yet.
            private void notifyRefreshFinished(boolean hasSucceed)
            {
               LogMe.i(LOGTAG, "Notify refresh if finished");
               if(hasFailed.get())
               {
                  LogMe.d(LOGTAG, "Has already failed => do nothing");
                  return;
               }
               if(!hasSucceed)
               {
                  LogMe.d(LOGTAG, "Has failed !");
                  // Requests still in flight can keep writing their fields into globalVariables,
                  // but because of this latch they no longer publish anything.
                  hasFailed.set(true);
                  globalVariables.hasFailed = true;
                  globalVariables.setIsRefreshing(false);
                  LogMe.dDebug(LOGTAG, "Global variables : " + globalVariables);
                  setValue(globalVariables);
                  MyApp.toastOnUiThread(localErrorMessage);
                  isLoading = false;
                  return;
               }

               // The flags are set by separate callbacks that may finish in any order, so this
               // check is the only point where the load is known to be complete.
               if(paramRequestFinished && categoryRequestFinished && imagesRequestFinished &&
                  companyImagesRequestFinished && productsRequestFinished && appInfoCollectionRequestFinished &&
                  vatsRequestFinished && loyaltyCardsTreeRequestFinished && curesRequestFinished &&
                  sitesInfoRequestFinished && salesRequestedFinished && customerRequestFinished &&
                  currencyRequestFinished && companyRequestFinished)
               {
                  globalVariables.hasFailed = false;
                  isLoading = false;

                  LogMe.d(LOGTAG, "Set currency");

                  // The currency setup runs only here, after every request of the load has
                  // finished.
                  globalVariables.setCurrency();
                  // From this point the saved object and the working object are the same instance.
                  savedGlobalVariables = globalVariables;
                  LogMe.i(LOGTAG, "post globalVariables");
                  onPostingValue();
               }
            }

            // Hands the loaded data to the stored SaleCalculation, or builds a new SaleCalculation
            // from it when none is stored. It then clears the refreshing flag and publishes.
            public void onPostingValue()
            {
               SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
               if(saleCalculation == null)
               {
                  new SaleCalculation(savedGlobalVariables);
               }
               else
               {
                  saleCalculation.setGlobalVariables(savedGlobalVariables);
               }
               LogMe.i(LOGTAG, "Post new globalVariables !");
               // The flag is cleared on the working object, but because both fields refer to the
               // same instance, the published value also shows that refreshing has ended.
               globalVariables.setIsRefreshing(false);
               setValue(savedGlobalVariables);
            }
         };
      }
      return globalVariablesLiveData;
   }

   /**
    * refreshServicesFilter filters the staff list already loaded again, without sending a new
    * request.
    */
   public abstract static class HumanResourceLiveData extends LiveData<List<HumanResource>>
   {
      public abstract void refreshServicesFilter(List<Service> services);
   }

   /**
    * Each call returns a new LiveData. Its first activation fetches every human resource once and
    * filters them for the services given here. Later calls to refreshServicesFilter filter the
    * cached list for other services.
    */
   public HumanResourceLiveData getHumanResources(final List<Service> services)
   {
      return new HumanResourceLiveData() {
         // Empty until the fetch succeeds. Filtering before then yields only the placeholder entry
         // for no preference.
         List<HumanResource> allHumanResources = new ArrayList<>();
         AtomicBoolean started = new AtomicBoolean(false);

         @Override
         protected void onActive()
         {
            super.onActive();
            if(started.compareAndSet(false, true))
            {
               refreshHumanResourcesAndFilter(services);
            }
         }

         // Keeps staff who are not deleted, accept online booking, have a planning and offer every
         // requested service id, and only when the services need a human resource at all. For
         // example, with requested ids 3 and 5, someone offering 3, 5 and 7 is kept, and someone
         // offering only 3 is left out.
         private List<HumanResource> filter(List<Service> _services)
         {
            List<HumanResource> filteredHumanResources = new ArrayList<>();
            for(HumanResource humanResource : allHumanResources)
            {
               if(!humanResource.isDeleted && humanResource.onLineBooking && humanResource.hasPlanning &&
                  humanResource.servicesId.containsAll(Service.getServiceIdsSet(_services)) &&
                  Service.isHumanResourceNeeded(_services))
               {
                  filteredHumanResources.add(humanResource);
               }
            }
            // The placeholder is inserted first, and because Collections.sort is stable, it stays
            // ahead of any staff member with the same order value.
            filteredHumanResources.add(0,
                                       (new HumanResource(MyApp.getResourceString(R.string.without_preference),
                                                          null, true)));

            // Sorts in ascending order of each entry's order field, placeholder included.
            Collections.sort(filteredHumanResources,
                             (lhs, rhs) -> lhs.order - rhs.order);
            return filteredHumanResources;
         }

         @Override
         public void refreshServicesFilter(List<Service> _services)
         {
            LogMe.i(LOGTAG, "Filter for " + Util.dump(_services));
            // Publishes a new list on every call, even when the services have not changed.
            setValue(filter(_services));
         }

         // The fetch has no onComplete override, so a failure here changes nothing and publishes
         // no value.
         public void refreshHumanResourcesAndFilter(final List<Service> myServices)
         {
            LogMe.i(LOGTAG, "Refresh human resources for services : " + Util.dump(myServices));
            new ApiResponse<>(true).customCall(ApiResponse.getApi().getAllHumanResources(),
                                               new ApiInterface<List<HumanResource>>() {
                                                  @Override
                                                  public void onSuccess(@NonNull
                                                                        List<HumanResource> listHumanResources)
                                                  {
                                                     // The cache is replaced and not merged, then
                                                     // filtered with the services captured when the fetch
                                                     // started rather than any filter applied since.
                                                     allHumanResources = listHumanResources;
                                                     refreshServicesFilter(myServices);
                                                  }
                                               });
         }
      };
   }

   /**
    * Result for one week of slots. The map is keyed by the date string each day's request was sent
    * for, and dateDone holds the week argument the result was built for.
    */
   public static class BookingTimesPerDateResult
   {
      public boolean hasFailed;
      public HashMap<String, List<BookingTime>> bookingTimesPerDate = new HashMap<>();
      public String dateDone;
   }

   /**
    * The week can be changed at any time by passing any date-time within the new week.
    */
   public abstract static class BookingTimesMutableData extends LiveData<BookingTimesPerDateResult>
   {
      public abstract void refreshBookingTimesForWeek(final String dateTime);
   }

   /**
    * Each call returns a new LiveData whose first activation loads the week of firstMonday. Every
    * day gets its own availability request with the service ids and the optional human resource
    * id. Slot prices are computed locally, and the week is published once all seven days have
    * arrived, or when the first day fails.
    */
   public BookingTimesMutableData getBookingTimesPerDateLiveData(final String dateTimeDefault,
                                                                 final List<Service> services,
                                                                 @Nullable final Long idHumanResource,
                                                                 final String firstMonday)
   {
      return new BookingTimesMutableData() {
         // Replaced at the start of every day request, so a callback writes into whichever result
         // object is current when it runs.
         BookingTimesPerDateResult bookingTimesPerDateResult = new BookingTimesPerDateResult();
         // Maps each day of the week to whether its request has returned; it is also replaced at
         // the start of every day request.
         HashMap<String, Boolean> donePerDate = new HashMap<String, Boolean>();
         AtomicBoolean started = new AtomicBoolean(false);
         // Latches the first failed day so later day callbacks neither publish nor toast.
         AtomicBoolean hasFailed = new AtomicBoolean(false);
         String localErrorMessage;

         @Override
         protected void onActive()
         {
            super.onActive();
            if(started.compareAndSet(false, true))
            {
               // Resets the failure state before the first load, which uses the week containing
               // firstMonday.
               hasFailed.set(false);
               localErrorMessage = null;
               refreshBookingTimesForWeek(firstMonday);
            }
         }

         // Clears the failure latch and error, then sends one request per date that StringKit
         // returns for the given week. The week value is passed through so every result names the
         // week it belongs to.
         @Override
         public void refreshBookingTimesForWeek(String anyDateTimeFromTheWeek)
         {
            hasFailed.set(false);
            localErrorMessage = null;
            for(String date : StringKit.getWeekDates(anyDateTimeFromTheWeek))
            {
               donePerDate.put(date, false);
               refreshBookingTimesForDay(anyDateTimeFromTheWeek, date);
            }
         }

         private void refreshBookingTimesForDay(final String anyDateTimeFromTheWeek, final String anyDateTimeFromTheDay)
         {
            // Starting a new result object and done map here means a day callback records its
            // slots into the objects created by the most recent day request.
            bookingTimesPerDateResult = new BookingTimesPerDateResult();
            donePerDate = new HashMap<>();
            // The same services and human resource are used for every day and every week, since
            // they are fixed when the LiveData is created.
            List<Long> serviceIds = Service.getServiceIds(services);

            final BookingAvailabilityInterface bookingAvailabilityInterface = new BookingAvailabilityInterface(
               anyDateTimeFromTheDay, serviceIds, idHumanResource);

            LogMe.i(LOGTAG,
                    "Refresh currentDate = " + anyDateTimeFromTheDay + " : bookingAvailabilityInterface = " +
                    bookingAvailabilityInterface);
            new ApiResponse<>(true).customCall(ApiResponse.getApi().getAvailabilities(bookingAvailabilityInterface),
                                               new ApiInterface<BookingAvailabilitiesResponse>() {
                                                  @Override
                                                  public void onSuccess(@NonNull
                                                                        BookingAvailabilitiesResponse bookingAvailabilitiesResponse)
                                                  {
                                                     LogMe.i(LOGTAG, "Availabilities = " + bookingAvailabilitiesResponse);

                                                     // We precalculate for each booking time the final price considering the discount given in time
                                                     // by the company
                                                     for(BookingTime bookingTime : bookingAvailabilitiesResponse.bookingTimes)
                                                     {
                                                        // The price stored on each slot is the final price
                                                        // of all the selected services after that slot's
                                                        // discount percentage, so the view can show it
                                                        // without calculating it again.
                                                        bookingTime.setInternalPrice(SaleCalculation.getFinalPriceWithTimeDiscountPrice(
                                                           services, bookingTime.discountPercent));
                                                     }

                                                     // Stored under the exact date string the request was
                                                     // sent for, which is also the key the completion
                                                     // count looks up.
                                                     bookingTimesPerDateResult.bookingTimesPerDate.put(
                                                        anyDateTimeFromTheDay, bookingAvailabilitiesResponse.bookingTimes);
                                                     donePerDate.put(anyDateTimeFromTheDay, true);
                                                     // The week argument is passed on, not the day, so
                                                     // the published result names the week that was asked
                                                     // for.
                                                     notifyIfFinished(true, anyDateTimeFromTheWeek);
                                                  }

                                                  @Override
                                                  public void onComplete(String errorMessage)
                                                  {
                                                     if(errorMessage != null)
                                                     {
                                                        localErrorMessage = errorMessage;
                                                        // The message is stored before notifying so the
                                                        // toast reports this day's error.
                                                        notifyIfFinished(false, anyDateTimeFromTheWeek);
                                                     }
                                                  }
                                               });
         }

         // dateDone : date of the week that is being refreshed. This way, the observer can check if this is the
         // week currently viewed
         private void notifyIfFinished(boolean hasSucceed, String dateDone)
         {
            // Once one day has failed, the remaining days of that week are ignored until
            // refreshBookingTimesForWeek resets the latch.
            if(hasFailed.get())
            {
               LogMe.i(LOGTAG, "Has already failed => do nothing !");
               return;
            }
            // A failure publishes the current result with hasFailed set and the week in dateDone,
            // so an observer can tell whether the failure concerns the week it is showing.
            if(!hasSucceed)
            {
               LogMe.d(LOGTAG, "Has failed !");
               hasFailed.set(true);
               bookingTimesPerDateResult.hasFailed = true;
               bookingTimesPerDateResult.dateDone = dateDone;
               setValue(bookingTimesPerDateResult);
               MyApp.toastOnUiThread(localErrorMessage);
               return;
            }

            // If we have all the days of the week, then we post the result
            int count = 0;
            // Counts the days of the week marked true in the current done map. The null check
            // comes first because a date missing from the map would throw when its null Boolean is
            // unboxed.
            for(String date : StringKit.getWeekDates(dateDone))
            {
               if(donePerDate.get(date) != null && donePerDate.get(date))
               {
                  count += 1;
               }
            }
            // Publishes only when all seven days are marked; for example, after the fifth day
            // returns the count is 5 and nothing is posted, and when the seventh returns the week
            // is published.
            if(count == 7)
            {
               bookingTimesPerDateResult.hasFailed = false;
               bookingTimesPerDateResult.dateDone = dateDone;
               setValue(bookingTimesPerDateResult);
            }
         }
      };
   }

   /**
    * Lets callers request a reload without knowing which LiveData subclass they hold.
    */
   public interface RefreshInterface
   {
      void refresh();
   }

   /**
    * Declared as a non-static inner class, so each instance holds a reference to the repository
    * that created it.
    */
   public abstract class FutureBookingLiveData extends LiveData<HistoryBookingVariables> implements RefreshInterface
   {
   }

   /**
    * Each call returns a new LiveData. For an authenticated customer, it fetches bookings and gift
    * items together and publishes once both have been processed. Bookings are split into future
    * and past lists, each sorted chronologically. Without authentication it publishes an empty
    * result at once.
    */
   public FutureBookingLiveData getFutureBookingsLiveData()
   {
      return new FutureBookingLiveData() {
         AtomicBoolean started = new AtomicBoolean(false);
         boolean bookingsDone;
         boolean giftItemsDone;
         HistoryBookingVariables historyBookingVariables = new HistoryBookingVariables();

         @Override
         protected void onActive()
         {
            super.onActive();
            if(started.compareAndSet(false, true))
            {
               refresh();
            }
         }

         // Clears both completion flags and starts from a new result object, so a repeated refresh
         // does not mix in bookings or gift items from an earlier one.
         public void refresh()
         {
            bookingsDone = false;
            giftItemsDone = false;
            historyBookingVariables = new HistoryBookingVariables();
            if(MyApp.getPrefKit().isAuthenticated())
            {
               final long currentCustomerId = MyApp.getPrefKit().getCustomerCrendentials().id;
               new ApiResponse<>(false).customCall(ApiResponse.getApi().getCustomerBookings(currentCustomerId),
                                                   new ApiInterface<List<Booking>>() {
                                                      @Override
                                                      public void onSuccess(@NonNull List<Booking> bookings)
                                                      {
                                                         for(Booking booking : bookings)
                                                         {
                                                            // A booking with no services is skipped entirely and
                                                            // is not counted as either past or future.
                                                            if(booking.bookingServices.isEmpty())
                                                            {
                                                               // The toast appears only when
                                                               // shouldChangeDefaultServer returns a positive
                                                               // value; otherwise the booking is dropped without
                                                               // any message.
                                                               if(MyApp.shouldChangeDefaultServer() > 0)
                                                               {
                                                                  MyApp.toastOnUiThread("Message only on dev or qa: bookingServices is empty");
                                                               }
                                                               // We just skip the booking
                                                               continue;
                                                            }
                                                            // Compares the booking's day id, as a string, with
                                                            // today's date formatted as yyyyMMdd. With both
                                                            // strings eight digits long, string order matches
                                                            // date order, and a booking dated today compares
                                                            // equal and counts as future.
                                                            if(booking.dayId.toString().compareTo(StringKit.convertToDateyyyyMMdd(
                                                               StringKit.getNowDate())) >= 0)
                                                            {
                                                               historyBookingVariables.futureBookings.add(booking);
                                                            }
                                                            else
                                                            {
                                                               historyBookingVariables.pastBookings.add(booking);
                                                            }
                                                         }
                                                         LogMe.i(LOGTAG,
                                                                 "Future bookings BEFORE = " +
                                                                 historyBookingVariables.futureBookings.size() + " " +
                                                                 Util.dump(historyBookingVariables.futureBookings));
                                                         // Sorts by day id, then by the getMinutes value of
                                                         // the period start, and then by booking id. The
                                                         // final tie-break gives bookings that share a day
                                                         // and minute the same order on every refresh.
                                                         Comparator<Booking> myComparator = (o1, o2) -> {
                                                            int result = Long.compare(o1.dayId, o2.dayId);
                                                            if(result == 0)
                                                            {
                                                               result = Integer.compare(o1.period.start.getMinutes(),
                                                                                        o2.period.start.getMinutes());
                                                            }
                                                            if(result == 0)
                                                            {
                                                               result = Long.compare(o1.id, o2.id);
                                                            }
                                                            return result;
                                                         };
                                                         // Both lists are sorted with the same comparator, so
                                                         // each is in ascending order.
                                                         Collections.sort(historyBookingVariables.futureBookings,
                                                                          myComparator);
                                                         Collections.sort(historyBookingVariables.pastBookings,
                                                                          myComparator);
                                                         LogMe.i(LOGTAG,
                                                                 "Future bookings AFTER = " +
                                                                 historyBookingVariables.futureBookings.size() + " " +
                                                                 Util.dump(historyBookingVariables.futureBookings));
                                                         // The flag is set only after sorting, so the
                                                         // published object never holds unsorted bookings.
                                                         bookingsDone = true;
                                                         notifyIfFinished();
                                                      }
                                                   });

               new ApiResponse<>(false).customCall(ApiResponse.getApi().getCustomerGiftItems(currentCustomerId),
                                                   new ApiInterface<List<GiftItem>>() {
                                                      @Override
                                                      public void onSuccess(@NonNull List<GiftItem> giftItems)
                                                      {
                                                         // Cleared before filling, so a callback that runs
                                                         // more than once does not duplicate items.
                                                         historyBookingVariables.giftItems.clear();
                                                         // We filter
                                                         for(GiftItem giftItem : giftItems)
                                                         {
                                                            // Only gift items that are not canceled, not used
                                                            // and not deleted are kept.
                                                            if(!giftItem.isCanceled && !giftItem.isUsed &&
                                                               !giftItem.isDeleted)
                                                            {
                                                               historyBookingVariables.giftItems.add(giftItem);
                                                            }
                                                         }
                                                         giftItemsDone = true;
                                                         notifyIfFinished();
                                                      }
                                                   });
            }
            else
            {
               // Marking both parts done without sending a request means an anonymous user still
               // receives an empty result.
               bookingsDone = true;
               giftItemsDone = true;
               notifyIfFinished();
            }
         }

         // Called by both callbacks; whichever of the two finishes second publishes the shared
         // object.
         private void notifyIfFinished()
         {
            if(bookingsDone && giftItemsDone)
            {
               setValue(historyBookingVariables);
            }
         }
      };
   }

   /**
    * Each call returns a new LiveData that loads the signed-in customer's own posts once. It keeps
    * those the customer has allowed to be published and that are not deleted, ordered newest
    * first, and publishes an empty list on failure.
    */
   public LiveData<List<CustomerPost>> getCustomerPostLiveData()
   {
      return new LiveData<List<CustomerPost>>() {
         AtomicBoolean started = new AtomicBoolean(false);
         List<CustomerPost> customerPostVariables = new ArrayList<>();

         @Override
         protected void onActive()
         {
            super.onActive();
            if(started.compareAndSet(false, true))
            {
               refresh();
            }
         }

         private void refresh()
         {
            // The id comes from the stored credentials, so this LiveData expects a signed-in
            // customer.
            final Long idCustomer = MyApp.getPrefKit().getCustomerCrendentials().id;
            Util.assertTrue(idCustomer != null, "Customer id is not set");
            new ApiResponse<>(false).customCall(ApiResponse.getApi().getCustomerPosts(idCustomer),
                                                new ApiInterface<List<CustomerPost>>() {
                                                   @Override
                                                   public void onSuccess(@NonNull List<CustomerPost> customerPosts)
                                                   {
                                                      LogMe.i(LOGTAG, "List of customer posts" + customerPosts);
                                                      List<CustomerPost> filteredPosts = new ArrayList<>();
                                                      for(CustomerPost customerPost : customerPosts)
                                                      {
                                                         if(customerPost.customerAuthPublish && !customerPost.isDeleted)
                                                         {
                                                            filteredPosts.add(customerPost);
                                                         }
                                                      }
                                                      // Negating the comparison sorts by creation time in
                                                      // descending order; for example, a post with time
                                                      // 200 comes before one with time 100.
                                                      Collections.sort(filteredPosts,
                                                                       (lhs, rhs) -> -Long.compare(lhs.timeCreated,
                                                                                                   rhs.timeCreated));
                                                      customerPostVariables = filteredPosts;
                                                      notifyIfFinished(true);
                                                   }

                                                   @Override
                                                   public void onComplete(String errorMessage)
                                                   {
                                                      if(errorMessage != null)
                                                      {
                                                         notifyIfFinished(false);
                                                      }
                                                   }
                                                });
         }

         // A failure publishes an empty list instead of nothing, so observers always receive a
         // value once the request ends.
         private void notifyIfFinished(boolean hasSucceed)
         {
            if(!hasSucceed)
            {
               customerPostVariables = new ArrayList<>();
            }
            setValue(customerPostVariables);
         }
      };
   }

   /**
    * Each call returns a new LiveData that loads every post once. It keeps only posts that both
    * the professional and the customer have allowed to be published and that are not deleted. The
    * server's order is kept, with no sorting.
    */
   public LiveData<List<CustomerPost>> getAllPostLiveData()
   {
      return new LiveData<List<CustomerPost>>() {
         AtomicBoolean started = new AtomicBoolean(false);
         List<CustomerPost> customerPostVariables = new ArrayList<>();

         @Override
         protected void onActive()
         {
            super.onActive();
            if(started.compareAndSet(false, true))
            {
               refresh();
            }
         }

         private void refresh()
         {
            // Load all the published posts
            new ApiResponse<>(true).customCall(ApiResponse.getApi().getAllPosts(),
                                               new ApiInterface<List<CustomerPost>>() {
                                                  @Override
                                                  public void onSuccess(@NonNull List<CustomerPost> customerPosts)
                                                  {
                                                     List<CustomerPost> filteredPosts = new ArrayList<>();
                                                     LogMe.dDebug(LOGTAG, "List of customer posts" + customerPosts);
                                                     for(CustomerPost customerPost : customerPosts)
                                                     {
                                                        // Both publication flags must be set here, whereas
                                                        // the customer's own list above checks only the
                                                        // customer's flag.
                                                        if(customerPost.proAuthPublish &&
                                                           customerPost.customerAuthPublish && !customerPost.isDeleted)
                                                        {
                                                           filteredPosts.add(customerPost);
                                                        }
                                                     }
                                                     customerPostVariables = filteredPosts;
                                                     notifyIfFinished(true);
                                                  }

                                                  @Override
                                                  public void onComplete(String errorMessage)
                                                  {
                                                     if(errorMessage != null)
                                                     {
                                                        notifyIfFinished(false);
                                                     }
                                                  }
                                               });
         }

         // As with the customer's own posts, a failure replaces the list with an empty one before
         // publishing, so observers are not left without a value.
         private void notifyIfFinished(boolean hasSucceed)
         {
            if(!hasSucceed)
            {
               customerPostVariables = new ArrayList<>();
            }
            setValue(customerPostVariables);
         }
      };
   }
}
