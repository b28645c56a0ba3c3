/*
 * Collects the customer's name, contact details and delivery address in a form, prefills it from
 * the global variables, and saves the values into the sale calculation before moving on to card
 * payment. onCreateView inflates and binds the layout and gets the view model. onViewCreated then
 * shows the loading state and observes the global-variables live data; its callback fills the
 * fields through refresh and clears loading. refresh keeps the customer object that onConfirm
 * later edits and saves, so confirming depends on that callback having run. The confirm click
 * validates every required field and writes back and navigates only when all checks pass.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class AddressChoiceFragment extends CustomFragment {

    private static final String LOGTAG = AddressChoiceFragment.class.getSimpleName();

    // Views
    @BindView(R.id.address_choice_last_name)
    MyEditText lastNameEditText ;
    @BindView(R.id.address_choice_first_name)
    MyEditText firstNameEditText;
    @BindView(R.id.address_choice_email)
    MyEditText emailEditText;
    @BindView(R.id.address_choice_phone_number)
    MyEditText phoneNumberEditText;
    @BindView(R.id.address_choice_address1)
    MyEditText address1EditText;
    @BindView(R.id.address_choice_address2)
    MyEditText address2EditText;
    @BindView(R.id.address_choice_zipcode)
    MyEditText zipcodeEditText;
    @BindView(R.id.address_choice_city)
    MyEditText cityEditText;
    @BindView(R.id.address_choice_button)
    Button button;

    // Others
    View rootView ;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it to
     * null the bound view fields.
     */
    Unbinder unbinder ;
    MainActivityViewModel mainActivityViewModel  ;
    /**
     * Customer taken from the global variables in refresh and changed in place by onConfirm; it is
     * null until the observer first delivers data.
     */
    Customer customer ;
    boolean isLoading ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        // Inflated without attaching (false) because the fragment manager adds the returned view
        // to the container itself; attaching here would add it twice.
        View rootView = inflater.inflate(R.layout.address_choice_fragment, container, false);
        this.rootView = rootView ;
        // Binding has to follow inflation, since each @BindView id is looked up inside rootView.
        unbinder = ButterKnife.bind(this, rootView) ;

        // View model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        // return
        return rootView ;
    }

    /**
     * Loading is switched on before observing, so the indicator stays up until the global
     * variables arrive. The callback then refills the form and switches loading off.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set loading to true
        toggleIsLoading(true);
        // Get api
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            // Each delivery runs refresh, which sets every field again and so replaces anything
            // the user typed before it arrived.
            LogMe.i(LOGTAG,"Global variables is set !");
            // Refresh
            refresh(globalVariables);
            // Update
            toggleIsLoading(false);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view's fields; onCreateView binds the next view
        unbinder.unbind() ;
    }

    /// On click

    @OnClick(R.id.address_choice_button)
    public void onConfirm() {
        // Make Controls
        Controls controls = makeControls(true);
        // Validation runs with displayMessage true, so a failing check shows its message and
        // nothing is written or navigated.
        if(!controls.isOk())
            return ;
        // Set Customer
        customer.lastName = "" + lastNameEditText ;
        // This line and the ones around it turn each field into a String by concatenating it with
        // "", which calls the view's toString(). makeControls validated strings built the same
        // way.
        customer.firstName = "" + firstNameEditText ;
        customer.email = "" + emailEditText ;
        customer.phone = "" + phoneNumberEditText ;
        customer.address1 = "" + address1EditText ;
        customer.address2 = "" + address2EditText ;
        customer.postCode = "" + zipcodeEditText ;
        customer.city  = "" + cityEditText ;
        // Set to prefs kit
        MyApp.getPrefKit().getSaleCalculation().setAddressToDeliver(customer) ;
        // The same Customer instance is stored both as the delivery address and as the customer
        // info.
        MyApp.getPrefKit().getSaleCalculation().setCustomerInfo(customer) ;
        // Navigate
        navigate(R.id.addressChoiceToCardPayment) ;
    }

    /////////////////
    // Refresh
    /////////////////

    private void refresh(GlobalVariables globalVariables) {
        // Customer
        customer = globalVariables.customer ;
        // Set data
        lastNameEditText.setText(customer.lastName);
        // refresh reads globalVariables.customer without a null check and keeps that same
        // instance, so onConfirm's field writes also change the object held in the global
        // variables.
        firstNameEditText.setText(customer.firstName);
        emailEditText.setText(customer.email);
        phoneNumberEditText.setText(customer.phone);
        address1EditText.setText(customer.address1);
        address2EditText.setText(customer.address2);
        zipcodeEditText.setText(customer.postCode);
        cityEditText.setText(customer.city);
    }

    ////////////////
    // Controls
    ////////////////

    private Controls makeControls(boolean displayMessage) {
        // Controls
        Controls controls = new Controls() ;
        // Controle required
        controls.controlRequired(getString(R.string.global_control_name),"" + lastNameEditText);
        // Each required check pairs a label from string resources with the field's string.
        // address2 is not among them, so it may stay empty.
        controls.controlRequired(getString(R.string.global_control_first_name),"" + firstNameEditText);
        controls.controlRequired(getString(R.string.global_control_email),"" + emailEditText);
        controls.controlRequired(getString(R.string.global_control_phone_number),"" + phoneNumberEditText);
        controls.controlRequired(getString(R.string.global_control_an_address),"" + address1EditText);
        controls.controlRequired(getString(R.string.global_control_postal_code),"" + zipcodeEditText);
        // The email and phone format checks that follow run on the same strings as the required
        // checks. showErrorMessage runs only when displayMessage is true, and onConfirm always
        // passes true.
        controls.controlRequired(getString(R.string.global_control_city),"" + cityEditText);
        // Control email
        controls.controlEmail("" + emailEditText);
        // Control phone
        controls.controlPhone("" + phoneNumberEditText);
        // Display message
        if (displayMessage)
            controls.showErrorMessage();
        // Return
        return controls ;
    }
}
