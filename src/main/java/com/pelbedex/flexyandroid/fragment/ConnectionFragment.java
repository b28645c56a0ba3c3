/*
 * Login screen. It validates the email and password, sends a login request and, on success, links
 * the customer id to the Firebase token, saves the credentials and refreshes customer info before
 * going back. It also links to password recovery, account creation and a company picker. It shows
 * the selected company name once the view model delivers the global variables. A loading state
 * covers the screen from view creation until those variables arrive, and again while a login is in
 * progress.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.SelectCompanyActivity;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.LoginRequest;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class ConnectionFragment extends CustomFragment {
    private static final String LOGTAG = ConnectionFragment.class.getSimpleName();

    @BindView(R.id.connection_email) MyEditText emailEditText;
    @BindView(R.id.connection_password) MyEditText passwordEditText;
    @BindView(R.id.connection_company_name) TextView selectedCompanyNameTextView;

    GlobalVariables globalVariables;
    MainActivityViewModel mainActivityViewModel;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.connection_fragment, container, false);
        ButterKnife.bind(this, rootView);

        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogMe.i(LOGTAG, "On view created");
        toggleIsLoading(true);
        // Each delivery updates the company name and ends the loading state.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables ->
        {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    private void refresh(GlobalVariables globalVariables) {
        setSelectedCompanyName(globalVariables, selectedCompanyNameTextView);
    }

    @OnClick(R.id.connection_sign_in)
    public void onSignIn() {
        // Validation errors are displayed, and nothing is sent if any check fails.
        Controls controls = makeControls(true);

        if (!controls.isOk()) {
            return;
        }

        LoginRequest loginRequest = new LoginRequest();
        // Both values are the string forms of the edit texts, the same ones checked in
        // makeControls.
        loginRequest.email = "" + emailEditText;
        loginRequest.password = "" + passwordEditText;

        // On success, loading ends only after customer info has been refreshed.
        toggleIsLoading(true);

        new ApiResponse< AuthenticatedUserToken>(true).customCall(
                ApiResponse.getApi().login(loginRequest),
                new CustomFragmentApiInterface<AuthenticatedUserToken>() {
                    @Override
                    public void onSuccess(AuthenticatedUserToken userToken) {
                        LogMe.i(LOGTAG, "Login = " + userToken);
                        // Logs a successful login, with the customer id as text.
                        logEventsFireBase.logLogin(true, String.valueOf(userToken.getCustomerId()));

                        // The steps form a chain: link the token, save the credentials, refresh
                        // customer info, then go back. Each step starts from the previous step's
                        // callback.
                        FirebaseTokenUtil.setCustomerForToken(userToken.getCustomerId(), result -> {
                            // Ok, update the prefs
                            MyApp.getPrefKit().setCustomerCredientials(new CustomerCredentials(userToken.getCustomerId(),
                                    loginRequest.email,
                                    loginRequest.password,
                                    userToken.token,
                                    userToken.companyCode));

                            // observeOnce ends after one delivery, so goBack runs a single time.
                            mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(ConnectionFragment.this, globalVariables ->
                            {
                                LogMe.i(LOGTAG, "Customer info is reset !");

                                toggleIsLoading(false);
                                goBack();
                            });
                        });


                    }

                    @Override
                    public void onFailure(String errorTitle, String errorMessage) {
                        // The base failure handling runs first, then the failed login is logged
                        // without a customer id.
                        super.onFailure(errorTitle, errorMessage);
                       logEventsFireBase.logLogin(false, null);
                    }

                    @Override
                    public String getSpecificErrorMessage(String msg) {

                        // Every login error shows the same connection message, whatever msg holds.
                        return MyApp.getResourceString(R.string.api_error_connection);
                    }


                });
    }


    @OnClick(R.id.connection_password_forgotten)
    public void onClickGoToPasswordForgotten() {
        navigate(R.id.connectionToRetrievePassword);
    }

    @OnClick(R.id.connection_create_account)
    public void onClickGoToCreateAccount() {
        navigate(R.id.registration);
    }


    @OnClick(R.id.connection_company_name)
    public void onSelectCompany() {
        // Starts the company picker as its own activity.
        Intent myIntent = new Intent(this.getContext(), SelectCompanyActivity.class);
        startActivity(myIntent);
    }

    private Controls makeControls(boolean displayErrors) {
        // Checks run in order: email required, password required, then email format.
        // showErrorMessage presents what they collected only when displayErrors is true.
        Controls controls = new Controls();
        controls.controlRequired(getString(R.string.global_control_email), "" + emailEditText);
        controls.controlRequired(getString(R.string.global_controls_password), "" + passwordEditText);
        controls.controlEmail("" + emailEditText);

        if (displayErrors) {
            controls.showErrorMessage();
        }

        return controls;
    }
}
