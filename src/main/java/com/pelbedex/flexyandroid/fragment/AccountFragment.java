/*
 * Lets the customer edit their profile and marketing consents. The form is filled once from the
 * global variables and checked with Controls on save. It is then sent in two chained calls, the
 * account first and the opt-in/opt-out flags second. The kept login credentials are rewritten
 * between the two calls with the e-mail and, when one was typed, the new password. Only after both
 * calls succeed and the customer info has been refreshed does the loading state end and the screen
 * go back.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Base;
import com.pelbedex.flexyandroid.model.BaseResponseOnAction;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.OptInOut;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.ui.MyCheckBox;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

/**
 * The customer's information and offers accepted, from the profile hub. A new password needs the
 * current one. Once saved, the kept credentials follow the new e-mail and password (the app logs
 * in with them at its next start) and the hub comes back.
 */
public class AccountFragment extends CustomFragment {
    private static final String LOGTAG = AccountFragment.class.getSimpleName();

    @BindView(R.id.account_last_name) MyEditText lastNameEditText;
    @BindView(R.id.account_first_name) MyEditText firstNameEditText;
    @BindView(R.id.account_email) MyEditText emailEditText;
    @BindView(R.id.account_phone) MyEditText phoneEditText;
    @BindView(R.id.account_address1) MyEditText address1EditText;
    @BindView(R.id.account_address2) MyEditText address2EditText;
    @BindView(R.id.account_post_code) MyEditText postCodeEditText;
    @BindView(R.id.account_city) MyEditText cityEditText;
    @BindView(R.id.account_current_password) MyEditText currentPasswordEditText;
    @BindView(R.id.account_new_password) MyEditText newPasswordEditText;
    @BindView(R.id.account_new_password_repeat) MyEditText newPasswordRepeatEditText;
    @BindView(R.id.account_opt_in_sms) MyCheckBox smsCheckBox;
    @BindView(R.id.account_opt_in_notification) MyCheckBox notificationCheckBox;
    @BindView(R.id.account_opt_in_email) MyCheckBox emailCheckBox;

    /**
     * The customer shown by the form: null until the global variables arrive, or when they hold
     * none, and onSave() then sends nothing.
     */
    Customer customer;
    MainActivityViewModel mainActivityViewModel;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.account_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading stays on until the global variables arrive, so the form is not edited while
        // still empty.
        toggleIsLoading(true);
        // Filled once, so a later refresh does not overwrite what is being typed.
        mainActivityViewModel.getGlobalVariablesLiveData().observeOnce(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            toggleIsLoading(false);
            customer = globalVariables.customer;
            // Without a customer the fields stay empty, but the loading state has already been
            // turned off.
            if (customer == null) {
                return;
            }
            lastNameEditText.setText(customer.lastName);
            firstNameEditText.setText(customer.firstName);
            emailEditText.setText(customer.email);
            phoneEditText.setText(customer.phone);
            address1EditText.setText(customer.address1);
            address2EditText.setText(customer.address2);
            postCodeEditText.setText(customer.postCode);
            cityEditText.setText(customer.city);
            // A customer with no consent record gets a new OptInOut, so the checkboxes take its
            // default values instead of failing on null.
            OptInOut optInOut = customer.optInOut == null ? new OptInOut() : customer.optInOut;
            smsCheckBox.setChecked(optInOut.isSmsCampaignAllowed);
            notificationCheckBox.setChecked(optInOut.isNotificationCampaignAllowed);
            emailCheckBox.setChecked(optInOut.isEmailCampaignAllowed);
        });
    }

    @OnClick(R.id.account_save)
    public void onSave() {
        // Each field is read as "" + view, its string form. Only a non-empty new-password field
        // decides whether the password controls run and whether the password goes to the server.
        boolean changesPassword = !TextUtils.isEmpty("" + newPasswordEditText);
        Controls controls = new Controls();
        controls.controlRequired(getString(R.string.global_control_name), "" + lastNameEditText);
        controls.controlName("" + lastNameEditText);
        controls.controlRequired(getString(R.string.global_control_first_name), "" + firstNameEditText);
        controls.controlRequired(getString(R.string.global_control_email), "" + emailEditText);
        controls.controlEmail("" + emailEditText);
        controls.controlPhone("" + phoneEditText);
        if (changesPassword) {
            controls.controlRequired(getString(R.string.account_current_password), "" + currentPasswordEditText);
            controls.controlPassword("" + newPasswordEditText);
            controls.controlIdentical(getString(R.string.account_control_password), "" + newPasswordEditText, "" + newPasswordRepeatEditText);
        }
        // The errors collected by the controls are shown before the early return, so an invalid
        // form reports what failed; with customer null the return is silent.
        controls.showErrorMessage();
        if (!controls.isOk() || customer == null) {
            return;
        }

        // The fields the form does not edit (id, birth date, terms accepted, verified) are copied
        // from the loaded customer, so the save sends them back as loaded.
        RegisterCustomer registerCustomer = new RegisterCustomer();
        registerCustomer.id = customer.id;
        registerCustomer.birthDate = customer.birthDate;
        registerCustomer.isCGVAccepted = customer.isCGVAccepted;
        registerCustomer.isVerified = customer.isVerified;
        registerCustomer.lastName = "" + lastNameEditText;
        registerCustomer.firstName = "" + firstNameEditText;
        registerCustomer.email = "" + emailEditText;
        registerCustomer.phone = "" + phoneEditText;
        registerCustomer.address1 = "" + address1EditText;
        registerCustomer.address2 = "" + address2EditText;
        registerCustomer.postCode = "" + postCodeEditText;
        registerCustomer.city = "" + cityEditText;
        // Without a new password, currentPassword and password are left unset in the request.
        if (changesPassword) {
            registerCustomer.currentPassword = "" + currentPasswordEditText;
            registerCustomer.password = "" + newPasswordEditText;
        }
        // The consent flags are captured now, from the checkboxes at save time, but are sent only
        // after the account call succeeds.
        OptInOut optInOut = new OptInOut(customer.id, smsCheckBox.isChecked(), notificationCheckBox.isChecked(), emailCheckBox.isChecked());

        toggleIsLoading(true);
        // The ApiResponse is constructed before getApi() is read, so saveAccount goes through the
        // non-public client chosen here, which adds the kept customer token.
        new ApiResponse<BaseResponseOnAction>(false).customCall(ApiResponse.getApi().saveAccount(registerCustomer),
                new CustomFragmentApiInterface<BaseResponseOnAction>() {
                    @Override
                    public void onSuccess(BaseResponseOnAction response) {
                        LogMe.i(LOGTAG, "Account saved = " + response);
                        // The login e-mail and password may have changed: the kept credentials follow.
                        CustomerCredentials credentials = MyApp.getPrefKit().getCustomerCrendentials();
                        // The id, token and company code are kept. The password changes only when
                        // one was typed; a blank new-password field keeps credentials.password.
                        MyApp.getPrefKit().setCustomerCredientials(new CustomerCredentials(credentials.id,
                                registerCustomer.email,
                                changesPassword ? registerCustomer.password : credentials.password,
                                credentials.token,
                                credentials.companyCode));
                        // The second call starts only here, so consents are never saved for an
                        // account that failed to save.
                        saveOptInOut(optInOut);
                    }

                    @Override
                    public String getSpecificErrorMessage(String msg) {
                        // msg is matched as an error code: "40900" means the e-mail is taken, and
                        // any code starting with "403", such as "403" or "40301", means a wrong
                        // current password. Any other code gets null, meaning no specific message.
                        if (msg.equals("40900")) return MyApp.getResourceString(R.string.account_error_email_taken);
                        if (msg.startsWith("403")) return MyApp.getResourceString(R.string.account_error_current_password);
                        return null;
                    }
                });
    }

    /**
     * Runs only after the account save. On success it toasts, reloads the customer info, and only
     * when that reload is observed ends loading and goes back, so the hub is reached with the
     * saved values.
     */
    private void saveOptInOut(OptInOut optInOut) {
        new ApiResponse<Base>(false).customCall(ApiResponse.getApi().postOptinOut(optInOut),
                new CustomFragmentApiInterface<Base>() {
                    @Override
                    public void onSuccess(Base response) {
                        MyApp.toastOnUiThread(R.string.account_saved);
                        mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(AccountFragment.this, globalVariables -> {
                            toggleIsLoading(false);
                            goBack();
                        });
                    }
                });
    }
}
