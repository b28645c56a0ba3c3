/*
 * Lets the user pick between collecting on site and home delivery before paying. The choice lives
 * in isOnSite. Taps routed by the view binding set it through refreshChoice, and the
 * global-variables observer resets it to no choice on each emission. refreshChoice redraws the two
 * tick buttons, the confirm label and the shipping-cost text from it. onConfirm checks that a
 * choice exists, then navigates to card payment for on site or to address choice for home
 * delivery.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

public class DeliveryChoiceFragment extends CustomFragment {
    private static final String LOGTAG = DeliveryChoiceFragment.class.getSimpleName();
    ImageButton atHomeButton;
    ImageButton onSiteButton;
    Button button;
    TextView atHomeTextView;
    Group atHomeGroup;

    View rootView;
    /**
     * Three states: null means nothing chosen, true means on site, false means home delivery.
     */
    Boolean isOnSite;
    MainActivityViewModel mainActivityViewModel;
    /**
     * Stays null until the first emission; refreshChoice returns early while it is null, so taps
     * before then change nothing.
     */
    private GlobalVariables globalVariables;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Create the view
        rootView = inflater.inflate(R.layout.delivery_choice_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // Retrieve the view model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        toggleIsLoading(true);
        // Attach observers to the view model
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    /**
     * Bound to both the on-site button and its label.
     */
    public void refreshOnSiteButton() {
        refreshChoice(true);
    }

    /**
     * Bound to both the at-home button and its label.
     */
    public void refreshAtHomeButton() {
        refreshChoice(false);
    }

    private void refresh(GlobalVariables globalVariables) {
        this.globalVariables = globalVariables;
        // Each new emission clears any earlier choice, so the user must pick again.
        refreshChoice(null);
        // The home option is hidden when the site has no product delivery; the text inside it is
        // still refreshed by refreshChoice.
        atHomeGroup.setVisibility(globalVariables.websiteInfo.hasProductDelivery() ? View.VISIBLE : View.GONE);
    }

    public void refreshChoice(Boolean isOnSite) {
        if (globalVariables == null) {
            return;
        }
        this.isOnSite = isOnSite;
        // With isOnSite null both buttons show the empty circle; true ticks the on-site button and
        // false ticks the at-home one.
        onSiteButton.setImageResource(this.isOnSite != null && this.isOnSite ? R.drawable.icon_tick : R.drawable.a_circle_border);
        atHomeButton.setImageResource(this.isOnSite == null || this.isOnSite ? R.drawable.a_circle_border : R.drawable.icon_tick);
        // Only home delivery leads to an address step; on site and no choice both show the
        // proceed-to-payment label.
        button.setText(getString(isOnSite != null && !isOnSite ? R.string.delivery_choice_add_delivery_address : R.string.address_choice_proceed_payment));
        // The shipping cost comes from the stored sale calculation and is formatted using
        // globalVariables.
        atHomeTextView.setText(getString(R.string.delivery_choice_at_home_label) + " (" + getString(R.string.shipping_cost_title) + ") "
                + StringKit.getStrPrice(MyApp.getPrefKit().getSaleCalculation().getProductShippingSimulation(), globalVariables));
    }

    public void onConfirm() {
        // isOk decides whether to continue; the only check registered is that a delivery mode was
        // chosen.
        if (!makeControls(true).isOk()) {
            return;
        }
        if (isOnSite) {
            navigate(R.id.deliveryChoiceToCardPayment);
        } else {
            navigate(R.id.deliveryChoiceToAddressChoice);
        }
    }

    private Controls makeControls(boolean showError) {
        Controls controls = new Controls();
        // Registers one condition, that a delivery mode is chosen, labeled with the delivery-mode
        // string for the message.
        controls.controlTrue(MyApp.getResourceString(R.string.address_choice_mode_livraison), isOnSite != null);

        // With false the controls are only built and checked, and no message is shown.
        if (showError) {
            controls.showErrorMessage();
        }
        return controls;
    }
}
