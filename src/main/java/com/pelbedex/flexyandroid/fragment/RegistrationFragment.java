/*
 * Checks the registration form, sends it to the server and, once the account exists, repeats the
 * login sequence. onCreateView inflates the layout, binds the fields and gets a
 * MainActivityViewModel scoped to this fragment. onViewCreated keeps the latest globalVariables
 * from that view model, which onReadCgv passes on. onCreateAccount runs the form controls, builds
 * a RegisterCustomer from the fields and checkboxes, and hands the register call to ApiResponse.
 * The success callback chains three steps before navigating: link the device token, store the
 * credentials, then refresh the customer info; the failure callback logs the event.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.OptInOut;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.ui.MyCheckBox;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

/**
 * Account creation, reached from the connection screen. Once the server has created the account,
 * the customer is logged in as from the connection screen and both screens are left.
 */
public class RegistrationFragment extends CustomFragment {
    private static final String LOGTAG = RegistrationFragment.class.getSimpleName();

    /**
     * These fields are filled by RegistrationFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView and cleared by its unbind, so they are null outside that window.
     */
    @BindView(R.id.registration_email) MyEditText emailEditText;
    @BindView(R.id.registration_password) MyEditText passwordEditText;
    @BindView(R.id.registration_password_repeat) MyEditText passwordRepeatEditText;
    @BindView(R.id.registration_last_name) MyEditText lastNameEditText;
    @BindView(R.id.registration_first_name) MyEditText firstNameEditText;
    @BindView(R.id.registration_phone) MyEditText phoneEditText;
    @BindView(R.id.registration_opt_in_sms) MyCheckBox smsCheckBox;
    @BindView(R.id.registration_opt_in_notification) MyCheckBox notificationCheckBox;
    @BindView(R.id.registration_opt_in_email) MyCheckBox emailCheckBox;
    @BindView(R.id.registration_cgv) MyCheckBox cgvCheckBox;

    /**
     * This stays null until the view model's live data first calls back, and onReadCgv passes
     * whatever is held when the button is tapped.
     */
    GlobalVariables globalVariables;
    MainActivityViewModel mainActivityViewModel;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.registration_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment rather than to its
        // activity.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading is turned on here and turned off by the observer below each time it receives
        // global variables.
        toggleIsLoading(true);
        // Each time this callback runs, it replaces globalVariables and ends the loading state.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            toggleIsLoading(false);
        });
    }

    @OnClick(R.id.registration_read_cgv)
    public void onReadCgv() {
        openRgpd(globalVariables);
    }

    @OnClick(R.id.registration_create)
    public void onCreateAccount() {
        // A new Controls object is created on every tap, so results from an earlier attempt cannot
        // carry over. The required checks take a label string along with the field's string form.
        Controls controls = new Controls();
        controls.controlRequired(getString(R.string.global_control_email), "" + emailEditText);
        controls.controlEmail("" + emailEditText);
        controls.controlRequired(getString(R.string.global_controls_password), "" + passwordEditText);
        controls.controlPassword("" + passwordEditText);
        // This compares the string forms of the password and repeat fields.
        controls.controlIdentical(getString(R.string.account_control_password), "" + passwordEditText, "" + passwordRepeatEditText);
        controls.controlRequired(getString(R.string.global_control_name), "" + lastNameEditText);
        controls.controlName("" + lastNameEditText);
        controls.controlRequired(getString(R.string.global_control_first_name), "" + firstNameEditText);
        controls.controlPhone("" + phoneEditText);
        // The terms checkbox is the only checkbox controlled; the three opt-in boxes may be left
        // in either state.
        controls.controlTrue(getString(R.string.account_control_cgv), cgvCheckBox.isChecked());
        // showErrorMessage is called before the isOk test on every tap, and nothing is sent unless
        // isOk holds.
        controls.showErrorMessage();
        if (!controls.isOk()) {
            return;
        }

        // The request is built from the same string forms that went through the controls above.
        RegisterCustomer registerCustomer = new RegisterCustomer();
        registerCustomer.email = "" + emailEditText;
        registerCustomer.password = "" + passwordEditText;
        registerCustomer.lastName = "" + lastNameEditText;
        registerCustomer.firstName = "" + firstNameEditText;
        registerCustomer.phone = "" + phoneEditText;
        registerCustomer.isCGVAccepted = cgvCheckBox.isChecked();
        registerCustomer.optInOut = new OptInOut(null, smsCheckBox.isChecked(), notificationCheckBox.isChecked(), emailCheckBox.isChecked());

        // Loading stays on through the whole success chain and is cleared only inside the
        // refreshCustomerInfo callback.
        toggleIsLoading(true);
        new ApiResponse<AuthenticatedUserToken>(true).customCall(ApiResponse.getApi().register(registerCustomer),
                new CustomFragmentApiInterface<AuthenticatedUserToken>() {
                    @Override
                    public void onSuccess(AuthenticatedUserToken authenticatedUserToken) {
                        LogMe.i(LOGTAG, "Registered = " + authenticatedUserToken);
                        // The registration is logged as successful before the follow-up steps run,
                        // so the event is recorded even if they never complete.
                        logEventsFireBase.logRegistration(true);
                        // Same steps as a login: link the device, keep the credentials, load the
                        // customer, then leave this screen and the connection screen under it.
                        FirebaseTokenUtil.setCustomerForToken(authenticatedUserToken.getCustomerId(), result -> {
                            // This runs only after the device token is tied to the new customer
                            // id. The stored credentials combine the token's customer id, token
                            // and company code with the e-mail and password from the form.
                            MyApp.getPrefKit().setCustomerCredientials(new CustomerCredentials(authenticatedUserToken.getCustomerId(),
                                    registerCustomer.email,
                                    registerCustomer.password,
                                    authenticatedUserToken.token,
                                    authenticatedUserToken.companyCode));

                            // goBack(2) is reached only here, after refreshCustomerInfo has
                            // delivered the new global variables.
                            mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(RegistrationFragment.this, globalVariables -> {
                                toggleIsLoading(false);
                                goBack(2);
                            });
                        });
                    }

                    @Override
                    public void onFailure(String errorTitle, String errorMessage) {
                        // super.onFailure runs first, and the failed registration is logged after
                        // it.
                        super.onFailure(errorTitle, errorMessage);
                        logEventsFireBase.logRegistration(false);
                    }

                    @Override
                    public String getSpecificErrorMessage(String msg) {
                        // Only a msg of exactly "40900" maps to the e-mail-taken text; "40901",
                        // "409" or any other msg returns null.
                        return msg.equals("40900") ? MyApp.getResourceString(R.string.account_error_email_taken) : null;
                    }
                });
    }
}
