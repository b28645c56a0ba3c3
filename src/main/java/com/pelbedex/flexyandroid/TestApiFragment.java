/*
 * A debug screen runs one hand-wired backend request at a time and shows the pretty-printed JSON
 * result in a text view. On view creation it checks that a customer is authenticated, refreshes
 * the customer info through the view model, stores it in globalVariables and sets ready. The test
 * button runs a single chosen test, and the refresh button (once ready) starts a chained sale
 * scenario: availabilities for DAY_ID, the booking view for the first free slot, card registration
 * data, card registration with the payment SDK, a SaleCalculation, then the generated booking JSON
 * written into the input field and posted raw. The input field is the handoff between the chain's
 * last steps, and every TestApiInterface callback sends a non-null error to onTestFailure. The
 * loading state is cleared by printResult, onTestFailure or an explicit toggleIsLoading call.
 */
package com.pelbedex.flexyandroid;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.Base;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.BaseResponseOnAction;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.BookingAvailabilitiesResponse;
import com.pelbedex.flexyandroid.model.BookingAvailabilityChoiceResponse;
import com.pelbedex.flexyandroid.model.BookingAvailabilityInterface;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.CardRegistrationResponse;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.DeviceInfo;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.LoginRequest;
import com.pelbedex.flexyandroid.model.LoyaltyCard;
import com.pelbedex.flexyandroid.model.MyTime;
import com.pelbedex.flexyandroid.model.OptInOut;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.model.Period;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleCollection;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.SaleProduct;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.ConstsFake;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.mangopay.android.sdk.Callback;
import com.mangopay.android.sdk.MangoPay;
import com.mangopay.android.sdk.model.CardRegistration;
import com.mangopay.android.sdk.model.MangoCard;
import com.mangopay.android.sdk.model.MangoSettings;
import com.mangopay.android.sdk.model.exception.MangoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static com.pelbedex.flexyandroid.api.ApiResponse.getApi;

public class TestApiFragment extends CustomFragment {

    /**
     * Tag passed to every LogMe call in this screen, so all test output can be filtered together.
     */
    public final static String LOGTAG = TestApiFragment.class.getSimpleName();

    /**
     * Placeholder that refresh writes into the input field. It is 11 characters long, which is not
     * above the 12-character threshold in saveTransactionRow_updateEditText_services, so that step
     * falls back to its built-in booking template. onTestFailure compares the field against this
     * exact text to decide whether to replace it with an error marker.
     */
    private static final String IS_LOADING = "Loading ...";

    public static final String CUSTOMER_TARGET = "pts2.value@test.com";
    public static final boolean SHOULD_FORCE_CUSTOMER_TARGET = false;

    /**
     * Day sent with the availability request that starts the sale chain, in the same eight-digit
     * form as the other day ids here. If the chosen service and human resource have no free slot
     * on it, the chain stops with a toast.
     */
    public static final String DAY_ID = "20181015";

    public static final boolean GIFT_ITEM_IS_EMAIL = true;
    public static final boolean GIFT_ITEM_IS_EMAIL_TO_MYSELF = false;
    public static final boolean GIFT_ITEM_IS_SERVICE = false;

    /**
     * Passed to setShouldAdvancePercent in saveTransactionRow_init_part2c, so it decides whether
     * the test sale is built with an advance percentage.
     */
    public static final boolean HAS_ADVANCE_PERCENT = false;
    public static final boolean HAS_DELIVERY = false;
    public static final boolean HAS_GIFTS = false;
    public static final boolean HAS_LOYALTY_CARD = false;
    public static final boolean HAS_PRODUCTS = false;
    public static final boolean HAS_SERVICES = true;
    public static final boolean HAS_SERVICE_DISCOUNT = false;
    public static final boolean HAS_TIME_DISCOUNT = false;

    public static final boolean IS_SERVICE_MULTI = true;

    /**
     * This and the goal type below are passed to ConstsFake.getLoyaltyCard when
     * getMySaleLoyaltyCard first builds its cached card.
     */
    public static final String LOYALTY_CARD_TYPE = "pts";
    public static final String LOYALTY_GOAL_TYPE = "discountPercent";

    /**
     * Handed to the Sale constructor in getSale; every sale produced by the chain carries this
     * value.
     */
    public static final boolean SHOULD_CHARGE = false;

    public static final long SERVICE_ID_MULTI_ADVANCEABLE = 4861850164396032L;
    public static final long SERVICE_ID_MULTI_BOOKABLE = 4861850164396032L;
    public static final long SERVICE_ID_ADVANCEABLE = 5139217877303296L;
    public static final long SERVICE_ID_BOOKABLE = 5681034041491456L;
    public static final long SERVICE_ID_NORMAL = 5681034041491456L;
    public static final long SERVICE_ID_MULTI = 4861850164396032L ;
    /**
     * Only SERVICE_ID feeds the sale chain, through saveTransactionRow_init_part0a. It points at
     * SERVICE_ID_MULTI, and several of the ids above hold equal values, so switching SERVICE_ID
     * between them may leave the requested service unchanged.
     */
    public static final long SERVICE_ID = SERVICE_ID_MULTI ;

    /**
     * Layout inflated in onCreateView and used as the ButterKnife binding root; the bound views
     * below are only valid after that binding.
     */
    View rootView;

    /**
     * Customer state delivered by the view model refresh. It stays null until the first refresh
     * callback runs, and the sale chain, the gift, loyalty and category tests all read it.
     */
    GlobalVariables globalVariables;
    @BindView(R.id.information)
    TextView infoTextView;
    /**
     * Holds either the loading placeholder, JSON typed by hand, or the JSON generated by the
     * chain; testRawJsonOnlineSave posts whatever text it contains.
     */
    @BindView(R.id.input)
    MyEditText inputTextView;
    /**
     * Target of printResult, which writes the pretty-printed response here.
     */
    @BindView(R.id.result)
    TextView resultTextView;

    String customerEmail ;
    /**
     * Copied from the stored credentials in updateLoyaltyCard and used for the card-registration
     * and customer-list requests. It keeps its default of 0 if the customer was never
     * authenticated.
     */
    long customerId ;

    MainActivityViewModel mainActivityViewModel;

    /**
     * False while a customer refresh is in flight; set to true by the refresh callback or by
     * onTestFailure. testRefresh refuses to start while it is false.
     */
    boolean ready ;

    GiftItem myGiftItem;
    /**
     * Lazily created and cached by getMySaleLoyaltyCard.
     */
    SaleLoyaltyCard myLoyaltyCard;
    SaleProduct myProduct;
    /**
     * Set by saveTransactionRow_init_getPayableObjects to the booking view that went into the last
     * sale calculation.
     */
    BookingViewResponse myService;


    /**
     * Inflates the layout, binds the annotated views and gets the view model scoped to this
     * fragment through ViewModelProviders.of(this). Binding has to happen here because
     * onViewCreated immediately writes to infoTextView through updateInfo.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater,container,savedInstanceState);
        rootView = inflater.inflate( R.layout.test_api_fragment, container, false);
        ButterKnife.bind(this,rootView);

        // Initialize the view model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class) ;

        return rootView;

    }

    /**
     * Starts the first customer refresh once the views exist, so the result can be shown in the
     * bound text views.
     */
    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        updateCustomerInfo();
    }

    /**
     * Clears ready before the asynchronous refresh so a second refresh or chain cannot be started
     * until the callback (or a failure) sets it again.
     */
    private void updateCustomerInfo() {

        ready = false ;

        // Update to get the global variables
        updateLoyaltyCard();

    }

    /**
     * Stops early when nobody is authenticated: it shows a toast, writes the warning into the info
     * view and calls onTestFailure, which sets ready back to true so the refresh button stays
     * usable. Otherwise it asks the view model to refresh the customer info and handles the result
     * once.
     */
    private void updateLoyaltyCard() {

        if( !MyApp.getPrefKit().isAuthenticated() ) {

            MyApp.toastOnUiThread("Either authenticate yourself either use set SHOULD_FORCE_CUSTOMER_TARGET to true");
            updateInfo();
            onTestFailure();
            return ;

        }

        // Use the customer already authenticated
        customerId = MyApp.getPrefKit().getCustomerCrendentials().id ;

        // Refresh the customer info
        mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(this, globalVariables -> {

            // Ok we obtained the updated information
            LogMe.i(LOGTAG, "Customer info refreshed !");
            this.globalVariables = globalVariables ;

            ready = true ;

            toggleIsLoading(false);
            // Update
            updateInfo();

        });

    }

    /**
     * Builds the info line by plain concatenation with no separators between parts. For example,
     * an authenticated customer with an email and no active card yields the email followed
     * directly by "- no loyalty card"; with no customer object the line reads "Anonymous". The
     * not-authenticated warning is prepended when credentials are missing, and nothing is added
     * while globalVariables is still null.
     */
    private void updateInfo() {

        String info = "";

        if(!MyApp.getPrefKit().isAuthenticated()) {
            info += "Either authenticate manually or set SHOULD_FORCE_CUSTOMER_TARGET to true";
        }

        if( globalVariables != null ) {

            if( globalVariables.customer == null ) {
                info += "Anonymous";
            }
            else {
                info += globalVariables.customer.email ;
                info += ( globalVariables.activeLoyaltyCard == null ) ? "- no loyalty card" : " loyalty card " + globalVariables.activeLoyaltyCard.toStringSimple()  ;
            }

        }


        infoTextView.setText(info) ;
    }

    /**
     * Requires ready to be true. It starts a new customer refresh and then calls refresh with the
     * current field at once; since the refresh is asynchronous, the sale chain starts with the
     * global variables from the previous refresh while the new ones are being fetched.
     */
    @OnClick(R.id.test_refresh)
    public void testRefresh() {

        if( !ready ) {
            MyApp.toastOnUiThread("Wait till everything is ready");
            return ;
        }

        updateCustomerInfo();
        refresh(globalVariables);

    }

    /**
     * Shows the loading state and runs one chosen test. Each test is expected to clear the loading
     * state itself, through printResult, onTestFailure or toggleIsLoading; the one called here
     * ends in printResult.
     */
    @OnClick(R.id.test_api_button)
    public void testApiButton() {

        toggleIsLoading(true);

        testBookingTimeMs();

    }


    //*****************************************************************************************************************
    // TESTS
    //*****************************************************************************************************************

    private void testPhoneNumber() {

        boolean allPass = testPhoneNumber("+33123456789",true) ;
        allPass = allPass && testPhoneNumber("0123456789",true) ;
        allPass = allPass && testPhoneNumber("01+234567",false) ;
        allPass = allPass && testPhoneNumber("+33 1 23 4567 89",true) ;
        allPass = allPass && testPhoneNumber("+33 1 23 4567 89",true) ;
        allPass = allPass && testPhoneNumber("+33 1-23 4567 89",false) ;

        LogMe.i(LOGTAG, "Test phone number = " + allPass);

        toggleIsLoading(false);

    }


    /**
     * Uses the same short-circuit chain as the phone test, but there is no per-case log, so a
     * failure only shows as a false overall result. The last two cards are negated because they
     * are expected to be rejected by isValidCard.
     */
    private void testCreditCard() {
        Controls controls = new Controls() ;
        boolean allPass = controls.isValidCard("4706750000000009");
        allPass = allPass && controls.isValidCard("4706750000000033");
        allPass = allPass && controls.isValidCard("4706750000000025");
        allPass = allPass && controls.isValidCard("4706750000000017");
        allPass = allPass && controls.isValidCard("3569990000000132");
        allPass = allPass && controls.isValidCard("3569990000000157");
        allPass = allPass && controls.isValidCard("4970100000000154");
        allPass = allPass && controls.isValidCard("4970101122334422");
        allPass = allPass && controls.isValidCard("4970101122334406");
        allPass = allPass && controls.isValidCard("4970101122334414");
        allPass = allPass && controls.isValidCard("3012340000000000");
        allPass = allPass && controls.isValidCard("3012349999999999");
        allPass = allPass && controls.isValidCard("30123456789001");
        allPass = allPass && !controls.isValidCard("30123456789000");
        allPass = allPass && !controls.isValidCard("4706750000000036");

        LogMe.i(LOGTAG, "Test credit card = " + allPass);

        toggleIsLoading(false);

    }

    /**
     * Test the phone num using the {@link Controls}
     */
    private boolean testPhoneNumber(String phoneNum, boolean rightAnswer) {

        Controls controls = new Controls() ;
        boolean calculatedIsValid = controls.isPhone(phoneNum) ;
        if( calculatedIsValid != rightAnswer ) {

            LogMe.i(LOGTAG, "Check ko : " + phoneNum + " calculated : " + calculatedIsValid + " ; expected = " + rightAnswer);

        }

        return calculatedIsValid == rightAnswer ;

    }


    /**
     * Fetches the full human-resource list and prints it; any error reaches onTestFailure through
     * TestApiInterface.
     */
    public void testGetAllHumanResources() {

        new ApiResponse<List<HumanResource>>(true).customCall(getApi().getAllHumanResources(), new TestApiInterface<List<HumanResource>>() {
            @Override
            public void onSuccess(List<HumanResource> object) {
                printResult(object);
            }
        });

    }

    /**
     * Requests the customer with id 0 and prints whatever the backend returns for it.
     */
    public void testGetCustomer() {

        ApiInterface<Customer> apiInterface = new TestApiInterface<Customer>() {
            @Override
            public void onSuccess(Customer object) {
                printResult(object);
            }
        } ;
        new ApiResponse<Customer>(false).customCall(getApi().getCustomer(0L), apiInterface);

    }

    /**
     * Depends on customerId, so it only targets a real customer after updateLoyaltyCard has read
     * the stored credentials.
     */
    public void testGetCustomerCardRegistration() {

        ApiInterface<CardRegistrationResponse> apiInterface = new TestApiInterface<CardRegistrationResponse>() {
            @Override
            public void onSuccess(CardRegistrationResponse object) {
                printResult(object);
            }
        } ;
        new ApiResponse<CardRegistrationResponse>(false).customCall(getApi().getCustomerCardRegistration(this.customerId), apiInterface);

    }


    /**
     * Lists the bookings of the customer held in customerId and prints them.
     */
    public void testGetCustomerBookings() {

        ApiInterface<List<Booking>> apiInterface = new TestApiInterface<List<Booking>>() {
            @Override
            public void onSuccess(List<Booking> object) {
                printResult(object);
            }
        } ;
        new ApiResponse<List<Booking>>(false).customCall(getApi().getCustomerBookings(this.customerId), apiInterface);

    }



    /**
     * Lists the gift items of the customer held in customerId and prints them.
     */
    public void testGetCustomerGiftItems() {

        ApiInterface<List<GiftItem>> apiInterface = new TestApiInterface<List<GiftItem>>() {
            @Override
            public void onSuccess(List<GiftItem> object) {
                printResult(object);
            }
        } ;
        new ApiResponse<List<GiftItem>>(false).customCall(getApi().getCustomerGiftItems(this.customerId), apiInterface);

    }

    /**
     * Reads globalVariables before the request, so it needs the first refresh to have completed.
     */
    public void testGetCustomerSales() {

        LogMe.i(LOGTAG, "Active loyalty card : " + globalVariables.activeLoyaltyCard);

        ApiInterface<List<Sale>> apiInterface = new TestApiInterface<List<Sale>>() {
            @Override
            public void onSuccess(List<Sale> object) {
                printResult(object);
            }
        } ;
        new ApiResponse<List<Sale>>(false).customCall(getApi().getCustomerSales(this.customerId), apiInterface);

    }




    /**
     * Queries availabilities for one fixed day, service and human resource; the request has the
     * same shape as the one saveTransactionRow_init_part0a builds from DAY_ID and SERVICE_ID.
     */
    public void testGetAvailabilities() {

        List<Long> serviceIds = Arrays.asList(5664902681198592L) ;
        BookingAvailabilityInterface bookingAvailabilityInterface = new BookingAvailabilityInterface("20180831", serviceIds, 5071522616049664L) ;

        LogMe.i(LOGTAG, "bookingAvailabilityInterface = " + bookingAvailabilityInterface);

        ApiInterface<BookingAvailabilitiesResponse> apiInterface = new TestApiInterface<BookingAvailabilitiesResponse>() {
            @Override
            public void onSuccess(BookingAvailabilitiesResponse object) {
                printResult(object);
            }
        } ;
        new ApiResponse<BookingAvailabilitiesResponse>(true).customCall(getApi().getAvailabilities(bookingAvailabilityInterface), apiInterface);

    }

    /**
     * Asks for a booking view at a fixed start of 10:00 on the same fixed day, service and human
     * resource as the availability test, without first checking that the slot is free.
     */
    public void testGetBookingView() {

        BookingAvailabilityChoiceResponse bookingAvailabilityChoice = new BookingAvailabilityChoiceResponse() ;

        bookingAvailabilityChoice.serviceId = Arrays.asList(5664902681198592L);
        bookingAvailabilityChoice.dayId = "20180831" ;
        bookingAvailabilityChoice.hrId = 5071522616049664L ;
        bookingAvailabilityChoice.startTime = new MyTime(10,0);

        ApiInterface<BookingViewResponse> apiInterface = new TestApiInterface<BookingViewResponse>() {
            @Override
            public void onSuccess(BookingViewResponse object) {
                printResult(object);
            }
        } ;
        new ApiResponse<BookingViewResponse>(true).customCall(getApi().getBookingView(bookingAvailabilityChoice), apiInterface);

    }

    /**
     * Sends a forgot-password request for a fixed test account and prints the returned entity.
     */
    public void testForgotPassword() {

        RegisterCustomer registerCustomer = new RegisterCustomer() ;
        registerCustomer.email = "tester31212@demo.example";
        LogMe.i(LOGTAG, "Register = " + registerCustomer);

        new ApiResponse<BaseEntity>(true).customCall(getApi().forgotPassword(registerCustomer), new TestApiInterface<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity object) {
                printResult(object);
            }
        });

    }

    /**
     * Logs in a fixed test account and prints the returned token object; the token is not stored
     * anywhere by this screen.
     */
    public void testLogin() {

        LoginRequest loginRequest = new LoginRequest() ;

        loginRequest.email = "tester3@demo.example";
        loginRequest.password = "YOUR_TEST_PASSWORD";

       new ApiResponse<AuthenticatedUserToken>(true).customCall(getApi().login(loginRequest),new TestApiInterface<AuthenticatedUserToken>() {
            @Override
            public void onSuccess(AuthenticatedUserToken object) {
                printResult(object);
            }
        });

    }

    /**
     * A random index from 0 to 9999 is appended to both the email and the first name, so repeated
     * runs are unlikely to collide with an existing account.
     */
    public void testRegister() {

        RegisterCustomer registerCustomer = new RegisterCustomer() ;

        int index = (new Random().nextInt(10000)) ;
        registerCustomer.email = "tester" + index + "@demo.example";
        registerCustomer.lastName = "Doe";
        registerCustomer.firstName = "Alex " + index;
        registerCustomer.phone = "0123456789";
        registerCustomer.password = "YOUR_TEST_PASSWORD";
        registerCustomer.isCGVAccepted = true;

        LogMe.i(LOGTAG, "Register customer = " + registerCustomer);

        new ApiResponse<AuthenticatedUserToken>(true).customCall(getApi().register(registerCustomer), new TestApiInterface<AuthenticatedUserToken>() {
            @Override
            public void onSuccess(AuthenticatedUserToken object) {
                printResult(object);
            }
        });

    }


    /**
     * Updates an existing account identified by ConstsFake.DEPRECATED_CUSTOMER_ID_1. The birth
     * date is computed as now minus 15 years and then converted to milliseconds.
     */
    public void testSaveAccount() {

        RegisterCustomer registerCustomer = new RegisterCustomer() ;

        int index = (new Random().nextInt(10000)) ;
        registerCustomer.id = ConstsFake.DEPRECATED_CUSTOMER_ID_1;
        registerCustomer.email = "tester2@demo.example";
        registerCustomer.lastName = "Client";
        registerCustomer.firstName = "Test 1";
        registerCustomer.phone = "0123456789";
        registerCustomer.birthDate = StringKit.convertToMs(StringKit.add(new Date(), Calendar.YEAR, -15) );

        registerCustomer.isCGVAccepted = true;

        new ApiResponse<BaseResponseOnAction>(false).customCall(getApi().saveAccount(registerCustomer), new TestApiInterface<BaseResponseOnAction>() {
            @Override
            public void onSuccess(BaseResponseOnAction object) {
                printResult(object);
            }
        });

    }

    /**
     * Posts opt-in and opt-out flags for the same fixed customer id used by testSaveAccount and
     * prints the response.
     */
    public void testPostOptinOut() {

        OptInOut optInOut = new OptInOut(Long.valueOf(ConstsFake.DEPRECATED_CUSTOMER_ID_1), true, false, true) ;
        LogMe.i(LOGTAG, "optinout = " + optInOut);

        new ApiResponse<Base>(false).customCall(getApi().postOptinOut(optInOut), new TestApiInterface<Base>() {
            @Override
            public void onSuccess(Base object) {
                printResult(object);
            }
        });

    }



    /**
     * Reads the id straight from the stored credentials rather than from customerId, so it works
     * even before updateLoyaltyCard runs but needs credentials to exist.
     */
    public void testGetCustomerPosts() {

        Long customerId = MyApp.getPrefKit().getCustomerCrendentials().id;

        ApiInterface<List<CustomerPost>> apiInterface = new TestApiInterface<List<CustomerPost>>() {
            @Override
            public void onSuccess(List<CustomerPost> object) {
                printResult(object);
            }
        } ;
        new ApiResponse<List<CustomerPost>>(false).customCall(getApi().getCustomerPosts(customerId), apiInterface);

    }


    /**
     * Converts the logo drawable to bytes, wraps them in a multipart form part and fills a
     * CustomerPost request body with a rating, text and title.
     */
    public void testSetCustomerPosts() {

        LogMe.i(LOGTAG, "testSetCustomerPosts()");
        CustomerPost customerPost  = new CustomerPost() ;

        MultipartBody.Part flowFile = MultipartBody.Part.createFormData("flowFilename", "image.jpg", RequestBody.create(MediaType.parse("image/png"), ImageKit.getBytes(MyApp.getResourceDrawable(R.drawable.logo) )));

        customerPost.requestBodyCustomerPost("4", "text opinion", "Title") ;

    }

    /**
     * Associates a device info with no customer and an empty token, and prints OK on success since
     * the response carries no body.
     */
    public void testSetCustomerForDeviceInfo() {

        DeviceInfo deviceInfo = new DeviceInfo(null,"");

        ApiInterface<Void> apiInterface = new TestApiInterface<Void>() {
            @Override
            public void onSuccess(Void v) {
                printResult("OK");
            }
        } ;
        new ApiResponse<Void>(true).customCall(getApi().setCustomerForDeviceInfo(deviceInfo), apiInterface);

    }


    /**
     * Overload that keeps the gift item from being a service gift.
     */
    public void testPostGiftItem(boolean isEmail, boolean isEmailToMyself) {
        testPostGiftItem( isEmail, isEmailToMyself, false ) ;
    }
    /**
     * Builds the gift item from the current globalVariables through ConstsFake, posts it and logs
     * the code and id the backend assigns.
     */
    public void testPostGiftItem(boolean isEmail, boolean isEmailToMyself, boolean isService) {

        GiftItem giftItem = ConstsFake.getGiftItem(globalVariables,isEmail,isEmailToMyself,isService);

        LogMe.i(LOGTAG, "Gift item = " + giftItem);

        ApiInterface<GiftItem> apiInterface = new TestApiInterface<GiftItem>() {
            @Override
            public void onSuccess(GiftItem savedGiftItem) {
                printResult(savedGiftItem);
                LogMe.i(LOGTAG, "Code = " + savedGiftItem.code + " ; id = " + savedGiftItem.id);
            }
        } ;
        new ApiResponse<GiftItem>(false).customCall(getApi().postGiftItem(giftItem), apiInterface);

    }

    /**
     * Only builds and logs a loyalty card from the current globalVariables; no request is sent.
     */
    public void testLoyaltyCard(String type, String goalType) {

        LoyaltyCard loyaltyCard = ConstsFake.getLoyaltyCard(globalVariables,type,goalType);
        LogMe.i(LOGTAG, "Loyalty card : " + loyaltyCard);

    }


    /**
     * Posts a device info with a fixed token and no customer id; success only logs, so the result
     * view is left unchanged.
     */
    private void testSendingFirebaseTokenToServer() {

        String refreshedToken = "faketoken";


        DeviceInfo deviceInfo = new DeviceInfo(null,refreshedToken);
        deviceInfo.customerId = null ;
        LogMe.i(LOGTAG, "Device info : " + deviceInfo.toString());


        new ApiResponse<Void>(true).customCall(getApi().postDeviceInfo(deviceInfo), new TestApiInterface<Void>() {
            @Override
            public void onSuccess(Void object) {
                LogMe.i(LOGTAG, "Device info : " + object);
            }
        }) ;

    }



    /**
     * Requires stored credentials; without them it shows a toast and clears the loading state
     * itself. Otherwise it links the fixed token to the authenticated customer id.
     */
    private void testSendingFirebaseTokenToServerAndSetCustomer() {

        CustomerCredentials customerCredentials = MyApp.getPrefKit().getCustomerCrendentials() ;

        if( customerCredentials == null ) {
            MyApp.toastOnUiThread("You need to authenticate first");
            toggleIsLoading(false);
            return ;
        }

        String refreshedToken = "fakeToken" ;

        DeviceInfo deviceInfo = new DeviceInfo(customerCredentials.id,refreshedToken);

        new ApiResponse<Void>(true).customCall(getApi().setCustomerForDeviceInfo(deviceInfo), new TestApiInterface<Void>() {
            @Override
            public void onSuccess(Void object) {
                LogMe.i(LOGTAG, "Device info : " + object);
            }
        }) ;

    }

    /**
     * Asks Firebase for the instance id and prints the completed task when it succeeds; a failed
     * task produces no output.
     */
    public void testNotifications() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        printResult(task);
                    }
                });

    }

    /**
     * Inflates the custom toast layout using the activity's container view as parent, so it needs
     * the fragment to be attached to an activity.
     */
    private void testCustomToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate( R.layout.custom_toast, (ViewGroup) getActivity().findViewById(R.id.custom_toast_container));

        TextView textView = (TextView) layout.findViewById(R.id.custom_toast_text);
        textView.setText("This is a custom toast");

        Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

        toggleIsLoading(false);
    }


    //*****************************************************************************************************************
    // HELPER
    //*****************************************************************************************************************


    /**
     * Display data nicely
     *
     * @param data
     */
    private void printResult(Object data) {

        String result = Util.getPrettyJson(data);
        resultTextView.setText(result);

        LogMe.i(LOGTAG, "Result = " + result);

        toggleIsLoading(false);
    }

    private void updateEditText(String text) {
        inputTextView.setText(text);
    }


    /**
     * Sets ready so the refresh button can be used again, and replaces the input text with an
     * error marker only while it still shows the loading placeholder, so JSON typed by hand is
     * kept.
     */
    private void onTestFailure() {
        toggleIsLoading(false);
        ready = true ;

        if( inputTextView.getText().toString().equals(IS_LOADING)) {
            updateEditText("error !");
        }

    }


    /**
     * Base callback for the tests: only the completion hook is handled here, sending a non-null
     * error message to onTestFailure, while each subclass supplies onSuccess.
     */
    abstract class TestApiInterface<T> extends ApiInterface<T> {

        @Override
        public void onComplete(String errorMessage) {

            if (errorMessage != null) {
                onTestFailure();
            }
        }

    }


    //*****************************************************************************************************************
    // TESTS
    //*****************************************************************************************************************


    /* Refresh TestApi fragment */


    public void refresh(GlobalVariables globalVariables) {
        toggleIsLoading(true);
        updateEditText(IS_LOADING);

        saveTransactionRow_init_part0a();

    }


    /**
     * Logs StringKit.convertToDateApi for a fixed date in ms.
     */
    public void testConvertToDateApi() {
        LogMe.i(LOGTAG, "Creation date " + StringKit.convertToDateApi(1534541987000L));
    }



    //region buy products


    /**
     * Sale :
     * !! Please generate new sale_payins after each test !!
     */
    public void testRawJson_init() {


        // Test product 1 - without payment
        String jsonRaws = "{   \"sales\":[   {   \"servicesPrice\":0.0, " +
                "\"advanceNumber\":null, " +
                "\"productsPrice\":20.0, " +
                "\"saleServices\":[  ], " +
                "\"saleCures\":[  ], " +
                "\"payments\":[   {   \"check\":false, \"date\":\"2018-08-17T18:58:55.0000\", \"type\":" +
                "\"CBONLINE\", " +
                "\"price\":20.0 }], \"isCreatedByCustomer\":true, \"vat\":20.0, \"loyaltyDate\":null, " +
                "\"giftItemsPrice\":0.0, " +
                "\"id\":null, \"curesPrice\":0.0, \"saleNumber\":null, \"saleProducts\":[   {   " +
                "\"label\":\"1\", " +
                "\"discountPercent\":0.0, " +
                "\"productId\":4613937068769280, " +
                "\"id\":null, " +
                "\"vatCode\":\"T4\", " +
                "\"quantity\":1, " +
                "\"saleId\":null, " +
                "\"price\":20.0, \"originalPrice\":20.0, \"vat\":20.0 }], \"canceledSaleNumber\":null, " +
                "\"loyaltyPts\":0, \"paymentCardId\":\"53656097\", \"priceHT\":16.666666666666668, " +
                "\"delivery\":\"site\", \"deviceType\":\"IOS\", \"nbPrint\":0, \"customer\": " +
                "{  \"city\":null, " +
                "\"address1\":null, " +
                "\"email\":\"tester2@demo.example\", \"optInOut\":{   " +
                "\"isEmailCampaignAllowed\":false, " +
                "\"isNotificationCampaignAllowed\":false, " +
                "\"version\":1, " +
                "\"isSmsCampaignAllowed\":false}, \"lastName\":\"Doe\", " +
                "\"gender\":null, " +
                "\"landline\":null, \"isVerified\":false, \"birthDate\":null, \"origin\":null, \"id\":5683887510388736, \"isDeleted\":false, \"address2\":null, " +
                "\"phone\":\"0123456789\", \"comment\":null, \"postCode\":null, " +
                "\"firstName\":\"Alex\", \"online\":\"A\"}, \"price\":20.0, \"loyaltyCardItems\":[  ], " +
                "\"discountPercent\":0.0, \"status\":\"soldProcess\", \"giftItems\":[  ], " +
                "\"loyaltyCardsPrice\":0.0, \"vatCode\":\"T4\", \"deliveryMsg\":null, \"cancelReason\":\"\", \"sendByMail\":false, \"loyaltyCardItemId\":null }]}";

        refresh(globalVariables);

        // Set after refresh, which shows the loading placeholder, so the chain reads this JSON
        inputTextView.setText(jsonRaws);
    }

    /*********************************************************************
     * Sale : first get the availabilities for the service,
     * then the booking view, then register a card and post the sale.
     * It relies on globalVariables so that its information are not fake data
     */
    public void saveTransactionRow_init_part0a() {

        List<Long> serviceIds = Arrays.asList(SERVICE_ID) ;
        Long hrId = ConstsFake.HUMAN_RESOURCE_ID_1;
        BookingAvailabilityInterface bookingAvailabilityInterface = new BookingAvailabilityInterface(DAY_ID, serviceIds, hrId ) ;

        LogMe.i(LOGTAG, "bookingAvailabilityInterface = " + bookingAvailabilityInterface);

        new ApiResponse<BookingAvailabilitiesResponse>(true).customCall(getApi().getAvailabilities(bookingAvailabilityInterface), new TestApiInterface<BookingAvailabilitiesResponse>() {
            @Override
            public void onSuccess(BookingAvailabilitiesResponse availabilities) {

                LogMe.i(LOGTAG, "Availabilities = " + availabilities);
                // An empty slot list stops the chain here as a failure. DAY_ID must be a day on
                // which the chosen service and human resource have free slots.
                if( availabilities.bookingTimes.isEmpty() ) {
                    MyApp.toastOnUiThread("No booking time found for DAY_ID = " + DAY_ID + " : please change the date");
                    onTestFailure();
                    return;
                }

                saveTransactionRow_init_part0b(bookingAvailabilityInterface, availabilities.bookingTimes.get(0));

            }
        });

    }


    /**
     * Copies service, day and human resource from the availability request, so the booking view
     * describes exactly the slot that was returned, with the slot start as start time.
     */
    public void saveTransactionRow_init_part0b(BookingAvailabilityInterface bookingAvailabilityInterface, BookingTime bookingTime) {


        BookingAvailabilityChoiceResponse bookingAvailabilityChoiceResponse = new BookingAvailabilityChoiceResponse() ;

        bookingAvailabilityChoiceResponse.serviceId = bookingAvailabilityInterface.serviceId ;
        bookingAvailabilityChoiceResponse.dayId = bookingAvailabilityInterface.dayId ;
        bookingAvailabilityChoiceResponse.hrId = bookingAvailabilityInterface.hrId ;
        bookingAvailabilityChoiceResponse.startTime = bookingTime.start ;

        LogMe.i(LOGTAG, "Request bookingViewResponse with bookingAvailabilityChoice = " + bookingAvailabilityChoiceResponse);

        new ApiResponse<BookingViewResponse>(true).customCall(getApi().getBookingView(bookingAvailabilityChoiceResponse), new TestApiInterface<BookingViewResponse>() {
            @Override
            public void onSuccess(BookingViewResponse bookingViewResponse) {

                LogMe.i(LOGTAG, "Booking view = " + bookingViewResponse);

                // The slot's discount percent is applied to the booking view here, before the view
                // becomes a payable object of the sale.
                bookingViewResponse.fixFinalPrice(bookingTime.discountPercent);

                // ok also we want to do the payment with mango
                saveTransactionRow_init_onConfirm(bookingViewResponse) ;

            }
        });

    }


    /**
     * Do the payment
     * @param bookingViewResponse
     */
    public void saveTransactionRow_init_onConfirm(BookingViewResponse bookingViewResponse) {

            new ApiResponse<CardRegistrationResponse>(false).customCall(getApi().getCustomerCardRegistration(this.customerId), new TestApiInterface<CardRegistrationResponse>() {
                @Override
                public void onSuccess(CardRegistrationResponse cardRegistrationResponse) {
                    saveTransactionRow_init_part1(bookingViewResponse,cardRegistrationResponse);
                }
            });
    }


    /**
     * Used to register Mango
     * @param bookingViewResponse
     * @param cardRegistrationResponse
     */
    public void saveTransactionRow_init_part1(BookingViewResponse bookingViewResponse, CardRegistrationResponse cardRegistrationResponse) {

        if( this.globalVariables == null ) {
            LogMe.e(LOGTAG, "Global variables not set yet ! Should not happen !");
            return ;
        }


        String cardPreregistrationId = cardRegistrationResponse.id;
        String mangoAPIUrl = cardRegistrationResponse.cardRegistrationURL;
        String preregistrationData = cardRegistrationResponse.preregistrationData;
        String accessKey = cardRegistrationResponse.accessKey;

        // The identifier, registration URL, preregistration data and access key all come from the
        // backend response; only the base URL and client id are fixed here.
        MangoSettings settings = new MangoSettings( GlobalVariables.MANGO_URL, "YOUR_MANGOPAY_CLIENT_ID", cardPreregistrationId, mangoAPIUrl, preregistrationData, accessKey);

        MangoCard card = new MangoCard("3569990000000140", "0920",
                "123");

        MangoPay mangoPay = new MangoPay(MyApp.getContext(), settings);
        mangoPay.registerCard(card, new Callback() {
            @Override
            public void success(CardRegistration cardRegistration) {
                saveTransactionRow_init_part2b_a(bookingViewResponse, cardRegistration) ;
                LogMe.i(LOGTAG, "Validated with success " + cardRegistration);
            }

            @Override
            public void failure(MangoException mangoException) {
                LogMe.e(LOGTAG, "Error during validation", mangoException);
                MyApp.toastOnUiThread("MangoException : " + mangoException.getMessage());
            }
        });


    }

    /**
     * Create the giftitem
     * @param bookingViewResponse
     * @param cardRegistration
     */
    public void saveTransactionRow_init_part2b_a(BookingViewResponse bookingViewResponse, CardRegistration cardRegistration) {
        GiftItem giftItem = ConstsFake.getGiftItem(globalVariables, false, true, false) ;
        saveTransactionRow_init_part2c(bookingViewResponse,cardRegistration,giftItem);
    }

    /**
     * Posts the gift item first, copies the code and id assigned by the backend onto the local
     * object, then continues with part2c.
     */
    public void saveTransactionRow_init_part2b_b(BookingViewResponse bookingViewResponse, CardRegistration cardRegistration, GiftItem giftItem) {


        LogMe.i(LOGTAG, "Gift item = " + giftItem);

        new ApiResponse<GiftItem>(false).customCall(getApi().postGiftItem(giftItem), new TestApiInterface<GiftItem>() {
            @Override
            public void onSuccess(GiftItem item) {
                LogMe.i(LOGTAG, "Code = " + item.code + " ; id = " + item.id);
                giftItem.code = item.code ;
                giftItem.id = item.id ;
                saveTransactionRow_init_part2c(bookingViewResponse,cardRegistration,giftItem);
            }
        });

    }

    /**
     * Sets the card registration on the calculation before building the Sale, so the Sale is
     * constructed from a calculation that already has the card; the calculation is logged before
     * and after for comparison.
     */
    public static Sale getSale(GlobalVariables globalVariables, SaleCalculation saleCalculation, CardRegistration cardRegistration) {
        LogMe.i(LOGTAG, "Before saleCalculation = " + saleCalculation);
        saleCalculation.setCardRegistration(cardRegistration) ;
        Sale sale = new Sale(globalVariables, saleCalculation, SHOULD_CHARGE) ;
        LogMe.i(LOGTAG, "After SaleCalculation =  " + saleCalculation);
        return sale ;
    }
    /**
     * Generate the Json
     */
    public void saveTransactionRow_init_part2c(BookingViewResponse bookingViewResponse, CardRegistration cardRegistration, GiftItem giftItem) {

        SaleCalculation saleCalculation = new SaleCalculation(globalVariables) ;

        List<PayableObject> payableObjects = saveTransactionRow_init_getPayableObjects(giftItem,bookingViewResponse) ;

        for( PayableObject payableObject : payableObjects ) {
            saleCalculation = saleCalculation.addPayableObject(payableObject);
        }


        // Change user address
        globalVariables.customer.address1 = "Address 1 Test API 2";
        saleCalculation = saleCalculation.setShouldAdvancePercent(HAS_ADVANCE_PERCENT);
        LogMe.i(LOGTAG, "Sale calculation = " + saleCalculation);

        saveTransactionRow_updateEditText_services(saleCalculation, cardRegistration);

    }

    /**
     * Here we test sending bookings with services.
     * @param saleCalculation
     * @param cardRegistration
     */
    private void saveTransactionRow_updateEditText_services(SaleCalculation saleCalculation, CardRegistration cardRegistration) {

        String jsonTmp ;

        if (inputTextView.getText().toString().length() > 12) {
            // Some fields may want to be manually filled (test only booking without payment however)
            jsonTmp = inputTextView.getText().toString();
        } else {

            jsonTmp = "{\"bookingProducts\":[],\"bookingServices\":[{\"bookingId\":null,\"discountPercent\":0,\"giftItemId\":null,\"hrRequest\":false,\"id\":null,\"isPackage\":true,\"label\":\"0 Pers / 1 Eq (Etape 1)\",\"originalPrice\":20,\"period\":{\"end\":{\"hour\":13,\"minute\":0},\"start\":{\"hour\":12,\"minute\":0}},\"price\":20,\"secondariesDayHrs\":[],\"secondariesDayHrsId\":[],\"secondariesDayPrs\":[],\"secondariesDayPrsId\":[],\"serviceId\":4861850164396032,\"subBookingServices\":[{\"bookingId\":null,\"dayHr\":{\"dayId\":20181010,\"humanResourceId\":5071522616049664,\"id\":null},\"discountPercent\":0,\"giftItemId\":null,\"hrRequest\":false,\"id\":null,\"isPackage\":false,\"label\":\"1\",\"originalPrice\":10,\"period\":{\"end\":{\"hour\":12,\"minute\":30},\"start\":{\"hour\":12,\"minute\":0}},\"price\":10,\"secondariesDayHrs\":[],\"secondariesDayHrsId\":[],\"secondariesDayPrs\":[],\"secondariesDayPrsId\":[],\"serviceId\":5640060892348416,\"subBookingServices\":[]},{\"bookingId\":null,\"dayHr\":{\"dayId\":20181010,\"humanResourceId\":5629499534213120,\"id\":null},\"discountPercent\":0,\"giftItemId\":null,\"hrRequest\":false,\"id\":null,\"isPackage\":false,\"label\":\"2\",\"originalPrice\":10,\"period\":{\"end\":{\"hour\":13,\"minute\":0},\"start\":{\"hour\":12,\"minute\":30}},\"price\":10,\"secondariesDayHrs\":[],\"secondariesDayHrsId\":[],\"secondariesDayPrs\":[],\"secondariesDayPrsId\":[],\"serviceId\":6196176244178944,\"subBookingServices\":[]}]}],\"comment\":\"\",\"customer\":{\"address1\":null,\"address2\":null,\"birthDate\":null,\"city\":null,\"comment\":null,\"email\":\"tester40@demo.example\",\"firstName\":\"Ede\",\"gender\":null,\"id\":5143194547257344,\"isDeleted\":false,\"isVerified\":false,\"landline\":null,\"lastName\":\"dee\",\"online\":\"A\",\"optInOut\":{\"isEmailCampaignAllowed\":false,\"isNotificationCampaignAllowed\":false,\"isSmsCampaignAllowed\":false,\"version\":1},\"origin\":null,\"phone\":\"0123456789\",\"postCode\":null},\"dayId\":20181010,\"discountPercent\":0,\"id\":null,\"isCreatedByCustomer\":false,\"isDeleted\":false,\"payments\":[],\"period\":{\"end\":{\"hour\":13,\"minute\":0},\"start\":{\"hour\":12,\"minute\":0}},\"price\":20,\"saleId\":null,\"status\":\"created\",\"techNote\":null}" ;

        }

        // The creation date is in seconds and is scaled to milliseconds. For example, 1534541987 s
        // becomes 1534541987000 ms, the value used in testConvertToDateApi.
        String paymentDate = StringKit.convertToDateApi(cardRegistration.getCreationDate() * 1000L);
        String paymentCardId = cardRegistration.getCardId();
        // Fixed day that replaces the literal 99999999 in the template and is written into the
        // parsed booking's day fields.
        long dayId = 20180906L ;

        LogMe.i(LOGTAG, "Creation date : " + paymentDate);
        LogMe.i(LOGTAG, "Card id : " + paymentCardId);

        // The built-in template contains none of these markers, so the replacements only affect
        // JSON typed or set into the input field.
        jsonTmp = jsonTmp.replace("PAYMENT_CARD_ID", cardRegistration.getCardId())
                .replace("PAYMENT_DATE", paymentDate)
                .replace("99999999", ("" + dayId));

        Gson gson = new Gson () ;
        LogMe.i(LOGTAG, "Jsontmp = " + jsonTmp);

        // The card id, payment date and day are patched only when the parsed booking has a sale
        // with a payments list; that branch then expects at least one payment and one booking
        // service with a dayHr, or get(0) throws.
        Booking booking = gson.fromJson(jsonTmp,Booking.class);
        if( booking.sale != null && booking.sale.payments != null ) {
            booking.sale.payments.get(0).date = paymentDate ;
            booking.sale.paymentCardId = paymentCardId ;

            booking.bookingServices.get(0).dayHr.dayId = dayId ;
            booking.dayId = dayId ;

        }
        booking.toString();


        // The JSON placed in the input field is generated from the Sale and the calculation's
        // booking view; the booking parsed above does not become part of it.
        Sale sale = getSale(globalVariables, saleCalculation, cardRegistration) ;
        String newJson = new Booking(sale,saleCalculation.getBookingViewResponse(), false, "User comment").toString() ;


        LogMe.i(LOGTAG, "Json generated = " + newJson);

        // Writing the JSON into the input field is the handoff: testRawJson reads it back from
        // there and posts it.
        updateEditText(newJson);

        testRawJson();

    }

    /**
     * Variant that goes through a SaleCollection: input longer than 10 characters is used as the
     * template, the first sale's first payment date and card id are patched (throwing on empty
     * lists), and the posted JSON is a new SaleCollection built from getSale.
     */
    private void saveTransactionRow_updateEditText_other(SaleCalculation saleCalculation, CardRegistration cardRegistration) {

        String jsonTmp ;

        if (inputTextView.getText().toString().length() > 10) {
            // Some fields may want to be manually filled (test only booking without payment however)
            jsonTmp = inputTextView.getText().toString();
        } else {
            jsonTmp = "{\"sales\":[{\"advanceNumber\":null,\"cancelReason\":\"\",\"canceledSaleNumber\":null,\"curesPrice\":0,\"customer\":{\"address1\":null,\"address2\":null,\"birthDate\":null,\"city\":null,\"comment\":null,\"email\":\"tester11@demo.example\",\"firstName\":\"Alex 11\",\"gender\":null,\"id\":5723920363683840,\"isDeleted\":false,\"isVerified\":false,\"landline\":null,\"lastName\":\"Doe\",\"online\":\"A\",\"origin\":null,\"phone\":\"0123456789\",\"postCode\":null},\"delivery\":null,\"deliveryMsg\":null,\"deviceType\":\"DESKTOP\",\"discountPercent\":0,\"giftItems\":[],\"giftItemsPrice\":0,\"id\":null,\"isCreatedByCustomer\":true,\"loyaltyCardItemId\":null,\"loyaltyCardItems\":[{\"alertExp\":2,\"customerId\":5723920363683840,\"description\":\"\",\"discountPercent\":0,\"goalAmount\":20,\"goalPts\":50,\"goalText\":null,\"goalType\":\"discountPercent\",\"humanResourceId\":null,\"id\":null,\"isDeleted\":false,\"isUsed\":false,\"itemType\":null,\"label\":\"Carte points % (1 euro = 5pts)\",\"loyaltyCardId\":5673971034882048,\"monthValidity\":6,\"originalPrice\":8,\"price\":8,\"pts\":0,\"ptsByCa\":5,\"ptsBySale\":0,\"saleId\":null,\"type\":\"pts\",\"validityExtend\":true,\"vat\":20,\"vatCode\":\"T4\"}],\"loyaltyCardsPrice\":8,\"loyaltyDate\":\"2019-03-12T15:47:52.166Z\",\"loyaltyPts\":0,\"nbPrint\":0,\"paymentCardId\":\"54768433\",\"payments\":[{\"check\":false,\"date\":\"2018-09-12T03:00:00.000Z\",\"price\":8,\"type\":\"CBONLINE\"}],\"price\":8,\"priceHT\":6.67,\"productsPrice\":0,\"saleCures\":[],\"saleNumber\":null,\"saleProducts\":[],\"saleServices\":[],\"sendByMail\":false,\"servicesPrice\":0,\"status\":\"soldProcess\",\"vat\":20,\"vatCode\":\"T4\"}]}" ;

        }

        String paymentDate = StringKit.convertToDateApi(cardRegistration.getCreationDate() * 1000L);
        String paymentCardId = cardRegistration.getCardId();

        LogMe.i(LOGTAG, "Creation date : " + paymentDate);
        LogMe.i(LOGTAG, "Card id : " + paymentCardId);

        jsonTmp = jsonTmp.replace("PAYMENT_CARD_ID", cardRegistration.getCardId())
                .replace("PAYMENT_DATE", paymentDate)  ;

        Gson gson = new Gson () ;
        SaleCollection saleCollection = gson.fromJson(jsonTmp,SaleCollection.class) ;
        LogMe.i(LOGTAG, "Sale collection = " + saleCollection);
        saleCollection.sales.get(0).payments.get(0).date = paymentDate ;
        saleCollection.sales.get(0).paymentCardId = paymentCardId ;
        String prettyJson = Util.getPrettyJson(saleCollection) ;

        Sale sale = getSale(globalVariables, saleCalculation, cardRegistration) ;
        String newJson = new SaleCollection(sale).toString() ;


        LogMe.i(LOGTAG, "Json generated = " + newJson);

        updateEditText(newJson);

        testRawJson();

    }



    /**
     * Builds the payable objects of the test sale
     * @param giftItem
     * @return
     */
    public List<PayableObject> saveTransactionRow_init_getPayableObjects(GiftItem giftItem, BookingViewResponse bookingViewResponse) {

        List<PayableObject> payableObjects = new ArrayList<>() ;

        // Test the product
        SaleProduct saleProduct = new SaleProduct(globalVariables,ConstsFake.getProduct(globalVariables)) ;

        // Test the service
        payableObjects.add(bookingViewResponse) ;

        this.myService = bookingViewResponse ;

        LogMe.i(LOGTAG, "Payable objects = " + payableObjects) ;

        return payableObjects ;

    }

    /**
     * Builds the loyalty card from LOYALTY_CARD_TYPE and LOYALTY_GOAL_TYPE on first use and
     * returns the same object afterwards, even if globalVariables is later refreshed.
     */
    public SaleLoyaltyCard getMySaleLoyaltyCard() {

        if( myLoyaltyCard == null ) {
            myLoyaltyCard = new SaleLoyaltyCard(globalVariables, ConstsFake.getLoyaltyCard(globalVariables, LOYALTY_CARD_TYPE, LOYALTY_GOAL_TYPE)) ;
        }

        return myLoyaltyCard ;
    }

    /**
     * Delegates to the online save, which is the endpoint the services step feeds.
     */
    public void testRawJson() {
        this.testRawJsonOnlineSave();
    }

    /**
     * Save the booking / the sale
     */
    public void testRawJsonOnlineSave() {


        String rawJson = inputTextView.getText().toString();

        if (TextUtils.isEmpty(rawJson)) {
            MyApp.toastOnUiThread("First click on Refresh or type in a json");
            return;
        }

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), rawJson);

        new ApiResponse<Booking>(false).customCall(getApi().onlineSaveRaw(body), new TestApiInterface<Booking>() {
            @Override
            public void onSuccess(Booking booking) {

                printResult(booking);

                String toast = "OK" ;
                Sale sale = booking.sale ;
                // Both checks are needed because a booking may come back without a sale, and a
                // sale without a pay-in result.
                if( (sale != null) && ( sale.resultPayIn != null ) ) {
                    toast = sale.resultPayIn.status + " : " + sale.resultPayIn.resultMessage;
                }

                MyApp.toastOnUiThread( toast ) ;
                LogMe.i(LOGTAG, "Result = " + toast);

            }
        });

    }

    /**
     * Save sale collection
     */
    public void testRawJsonSaveTransaction() {

        String rawJson = inputTextView.getText().toString();

        if (TextUtils.isEmpty(rawJson)) {
            MyApp.toastOnUiThread("First click on Refresh or type in a json");
            return;
        }

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), rawJson);

        new ApiResponse<SaleCollection>(false).customCall(getApi().saveTransactionRaw(body), new TestApiInterface<SaleCollection>() {
            @Override
            public void onSuccess(SaleCollection saleCollection) {

                printResult(saleCollection);

                Sale sale = saleCollection.sales.get(0) ;
                String toast = sale.resultPayIn.status + " : " + sale.resultPayIn.resultMessage + " : " + sale.resultPayIn.secureModeRedirectURL ;

                MyApp.toastOnUiThread( toast ) ;
                LogMe.i(LOGTAG, "Result = " + toast);

            }
        });

    }

    /**
     * Test save transaction with json
     */
    public void testSaveTransaction() {

        SaleCollection saleCollection = new Gson().fromJson("{   \"sales\":[   {   \"servicesPrice\":0.0, \"advanceNumber\":null, \"productsPrice\":20.0, \"saleServices\":[  ], \"saleCures\":[  ], \"payments\":[   {   \"check\":false, \"date\":\"2018-08-17T18:58:55.0000\", \"type\":\"CBONLINE\", \"price\":20.0 }], \"isCreatedByCustomer\":true, \"vat\":20.0, \"loyaltyDate\":null, \"giftItemsPrice\":0.0, \"id\":null, \"curesPrice\":0.0, \"saleNumber\":null, \"saleProducts\":[   {   \"label\":\"1\", \"discountPercent\":0.0, \"productId\":4613937068769280, \"id\":null, \"vatCode\":\"T4\", \"quantity\":1, \"saleId\":null, \"price\":20.0, \"originalPrice\":20.0, \"vat\":20.0 }], \"canceledSaleNumber\":null, \"loyaltyPts\":0, \"paymentCardId\":\"53656097\", \"priceHT\":16.666666666666668, \"delivery\":\"site\", \"deviceType\":\"IOS\", \"nbPrint\":0, \"customer\": {  \"city\":null, \"address1\":null, \"email\":\"tester2@demo.example\", \"optInOut\":{   \"isEmailCampaignAllowed\":false, \"isNotificationCampaignAllowed\":false, \"version\":1, \"isSmsCampaignAllowed\":false}, \"lastName\":\"Doe\", \"gender\":null, \"landline\":null, \"isVerified\":false, \"birthDate\":null, \"origin\":null, \"id\":5683887510388736, \"isDeleted\":false, \"address2\":null, \"phone\":\"0123456789\", \"comment\":null, \"postCode\":null, \"firstName\":\"Alex\", \"online\":\"A\"}, \"price\":20.0, \"loyaltyCardItems\":[  ], \"discountPercent\":0.0, \"status\":\"soldProcess\", \"giftItems\":[  ], \"loyaltyCardsPrice\":0.0, \"vatCode\":\"T4\", \"deliveryMsg\":null, \"cancelReason\":\"\", \"sendByMail\":false, \"loyaltyCardItemId\":null }]}", SaleCollection.class) ;

        LogMe.i(LOGTAG, "Sale collection = " + saleCollection);

        saleCollection.sales.get(0).payments.get(0).date = "2018-08-17T19:43:19.0000" ;
        saleCollection.sales.get(0).paymentCardId = "53656845" ;

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), "{   \"sales\":[   {   \"servicesPrice\":0.0, \"advanceNumber\":null, \"productsPrice\":20.0, \"saleServices\":[  ], \"saleCures\":[  ], \"payments\":[   {   \"check\":false, \"date\":\"2018-08-17T18:58:55.0000\", \"type\":\"CBONLINE\", \"price\":20.0 }], \"isCreatedByCustomer\":true, \"vat\":20.0, \"loyaltyDate\":null, \"giftItemsPrice\":0.0, \"id\":null, \"curesPrice\":0.0, \"saleNumber\":null, \"saleProducts\":[   {   \"label\":\"1\", \"discountPercent\":0.0, \"productId\":4613937068769280, \"id\":null, \"vatCode\":\"T4\", \"quantity\":1, \"saleId\":null, \"price\":20.0, \"originalPrice\":20.0, \"vat\":20.0 }], \"canceledSaleNumber\":null, \"loyaltyPts\":0, \"paymentCardId\":\"53656097\", \"priceHT\":16.666666666666668, \"delivery\":\"site\", \"deviceType\":\"IOS\", \"nbPrint\":0, \"customer\": {  \"city\":null, \"address1\":null, \"email\":\"tester2@demo.example\", \"optInOut\":{   \"isEmailCampaignAllowed\":false, \"isNotificationCampaignAllowed\":false, \"version\":1, \"isSmsCampaignAllowed\":false}, \"lastName\":\"Doe\", \"gender\":null, \"landline\":null, \"isVerified\":false, \"birthDate\":null, \"origin\":null, \"id\":5683887510388736, \"isDeleted\":false, \"address2\":null, \"phone\":\"0123456789\", \"comment\":null, \"postCode\":null, \"firstName\":\"Alex\", \"online\":\"A\"}, \"price\":20.0, \"loyaltyCardItems\":[  ], \"discountPercent\":0.0, \"status\":\"soldProcess\", \"giftItems\":[  ], \"loyaltyCardsPrice\":0.0, \"vatCode\":\"T4\", \"deliveryMsg\":null, \"cancelReason\":\"\", \"sendByMail\":false, \"loyaltyCardItemId\":null }]}");

        new ApiResponse<SaleCollection>(false).customCall(getApi().saveTransaction(saleCollection), new TestApiInterface<SaleCollection>() {
            @Override
            public void onSuccess(SaleCollection savedSaleCollection) {
                printResult(savedSaleCollection);
            }
        });

    }

    /**
     * Responsive implementation with Raw !!
     */
    public void testSaveTransactionRaw() {

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), "{   \"sales\":[   {   \"servicesPrice\":0.0, \"advanceNumber\":null, \"productsPrice\":20.0, \"saleServices\":[  ], \"saleCures\":[  ], \"payments\":[   {   \"check\":false, \"date\":\"2018-08-17T18:58:55.0000\", \"type\":\"CBONLINE\", \"price\":20.0 }], \"isCreatedByCustomer\":true, \"vat\":20.0, \"loyaltyDate\":null, \"giftItemsPrice\":0.0, \"id\":null, \"curesPrice\":0.0, \"saleNumber\":null, \"saleProducts\":[   {   \"label\":\"1\", \"discountPercent\":0.0, \"productId\":4613937068769280, \"id\":null, \"vatCode\":\"T4\", \"quantity\":1, \"saleId\":null, \"price\":20.0, \"originalPrice\":20.0, \"vat\":20.0 }], \"canceledSaleNumber\":null, \"loyaltyPts\":0, \"paymentCardId\":\"53656097\", \"priceHT\":16.666666666666668, \"delivery\":\"site\", \"deviceType\":\"IOS\", \"nbPrint\":0, \"customer\": {  \"city\":null, \"address1\":null, \"email\":\"tester2@demo.example\", \"optInOut\":{   \"isEmailCampaignAllowed\":false, \"isNotificationCampaignAllowed\":false, \"version\":1, \"isSmsCampaignAllowed\":false}, \"lastName\":\"Doe\", \"gender\":null, \"landline\":null, \"isVerified\":false, \"birthDate\":null, \"origin\":null, \"id\":5683887510388736, \"isDeleted\":false, \"address2\":null, \"phone\":\"0123456789\", \"comment\":null, \"postCode\":null, \"firstName\":\"Alex\", \"online\":\"A\"}, \"price\":20.0, \"loyaltyCardItems\":[  ], \"discountPercent\":0.0, \"status\":\"soldProcess\", \"giftItems\":[  ], \"loyaltyCardsPrice\":0.0, \"vatCode\":\"T4\", \"deliveryMsg\":null, \"cancelReason\":\"\", \"sendByMail\":false, \"loyaltyCardItemId\":null }]}");

        new ApiResponse<SaleCollection>(false).customCall(getApi().saveTransactionRaw(body), new TestApiInterface<SaleCollection>() {
            @Override
            public void onSuccess(SaleCollection savedSaleCollection) {
                printResult(savedSaleCollection);
            }
        });

    }

    //endregion

    private RequestBody toRequestBody(String json) {

        return RequestBody.create( MediaType.parse("application/json"), json) ;

    }



    /**
     * Checks through Util.assertTrue that findParentCategory returns, for both a fake service and
     * a fake product, the category whose id equals the item's parentCategoryId. The text is joined
     * without a separator before the product part.
     */
    public void testParentCategoryId() {

        LogMe.i(LOGTAG, "GlobalVariables = " + globalVariables);

        Service service = ConstsFake.getService(globalVariables) ;

        LogMe.i(LOGTAG, "Parent category id = " + service.parentCategoryId);

        Category category = globalVariables.findParentCategory(service) ;
        Util.assertTrue( category.id.equals(service.parentCategoryId) ) ;

        String text = "Service : " + service.getStrDetail(globalVariables) ;
        text += " ; Category = " + category.description ;

        Product product = ConstsFake.getProduct(globalVariables) ;
        Category category2 = globalVariables.findParentCategory(product) ;
        Util.assertTrue( category2.id.equals(product.parentCategoryId) ) ;

        text += "Product : " + product.getStrDetail(globalVariables) ;
        text += " ; Category = " + category2.description ;

        printResult(text);
    }


    /**
     * Runs a shell command through Runtime.exec and waits for it to end; its output is not read,
     * and any exception is only logged.
     */
    public void testCommand() {

        try {

            Process process = Runtime.getRuntime().exec("adb shell pm list packages");
            process.waitFor();

        } catch (Exception e) {
            LogMe.e(LOGTAG, "Error when executing shell", e);
        }

    }

    /**
     * Prints the day-of-week strings for 0, 1, 6 and 7, covering both ends of the range and the
     * value just past six.
     */
    public void testTime() {

        String msg = StringKit.convertToDayOfWeek(0)
            + " - " + StringKit.convertToDayOfWeek(1)
            + " - " + StringKit.convertToDayOfWeek(6)
            + " - " + StringKit.convertToDayOfWeek(7) ;

        printResult(msg);


    }

    /**
     * Both values are divided by 1000, so despite the labels they are printed in seconds; for
     * example 1534541987000 ms prints as 1534541987. The booking period starts and ends at 20:40
     * on a fixed day.
     */
    public void testBookingTimeMs() {

        Booking booking = new Booking() ;
        booking.dayId = 20190208L ;
        booking.period = new Period( new MyTime(20,40), new MyTime(20,40)) ;

        String msg = "Now in ms = " + StringKit.getNowMs()/1000L
                + " ; booking time in ms = " + booking.getMs()/1000L ;

        printResult(msg);


    }


    /**
     * Fetches the parameters, then posts the same device info once per public auth key, each
     * request built with that key. These callbacks are plain ApiInterface instances with empty
     * error handlers, so failures neither call onTestFailure nor change the loading state.
     */
    public void testSendNotificationAtStartup() {

        // Send to all ids
        String token = "TEST" ;
        DeviceInfo deviceInfo = new DeviceInfo(null,token);
        LogMe.i(LOGTAG, "Device info : " + deviceInfo.toString());


        new ApiResponse<Param>(true, true).customCall(getApi().getParam(), new ApiInterface<Param>() {
            @Override
            public void onSuccess(Param param) {

                // One request per key; an empty key list sends nothing.
                for( String authKey : param.getPublicAuthKeys() ) {


                    new ApiResponse<Void>(true, false, authKey).customCall(getApi().postDeviceInfo(deviceInfo), new ApiInterface<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            LogMe.i(LOGTAG, "Device info : " + " Success") ;
                        }

                        @Override
                        public void showErrorMessage(String errorMessage) {
                        }
                    }) ;

                }

            }

            @Override
            public void showErrorMessage(String errorMessage) {

                // Not a problem to receive an error message
            }
        }) ;




    }

}
