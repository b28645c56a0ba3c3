/*
 * Checks the e-mail field and asks the server for the password-reset mail. onCreateView inflates
 * and binds the layout. onSend runs the required and e-mail controls, shows their message and
 * stops if they fail; otherwise it turns loading on and sends a RegisterCustomer that carries only
 * the e-mail. On success, loading is cleared, a toast confirms and the fragment goes back. A
 * server code starting with "404" gets its own error text.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

/**
 * Forgotten password: the server mails the account's e-mail a link to choose a new password, then
 * the connection screen comes back.
 */
public class RetrievePasswordFragment extends CustomFragment {
    private static final String LOGTAG = RetrievePasswordFragment.class.getSimpleName();

    @BindView(R.id.retrieve_password_email) MyEditText emailEditText;

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.retrieve_password_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.retrieve_password_send)
    public void onSend() {
        // As in registration, a fresh Controls is created per tap and its message is shown before
        // the isOk test.
        Controls controls = new Controls();
        controls.controlRequired(getString(R.string.global_control_email), "" + emailEditText);
        controls.controlEmail("" + emailEditText);
        controls.showErrorMessage();
        if (!controls.isOk()) {
            return;
        }

        // Only email is set here; every other RegisterCustomer field keeps its default value.
        RegisterCustomer registerCustomer = new RegisterCustomer();
        registerCustomer.email = "" + emailEditText;

        toggleIsLoading(true);
        new ApiResponse<BaseEntity>(true).customCall(ApiResponse.getApi().forgotPassword(registerCustomer),
                new CustomFragmentApiInterface<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        LogMe.i(LOGTAG, "Password e-mail sent for " + registerCustomer.email);
                        toggleIsLoading(false);
                        MyApp.toastOnUiThread(R.string.retrieve_password_sent);
                        goBack();
                    }

                    @Override
                    public String getSpecificErrorMessage(String msg) {
                        // This matches by prefix, so "404" and "40401" both map to the
                        // unknown-email text, while "40900" returns null.
                        return msg.startsWith("404") ? MyApp.getResourceString(R.string.retrieve_password_unknown_email) : null;
                    }
                });
    }
}
