/*
 * Hosts the profile hub: a customer name header, a three-tab strip whose tabs swap child fragments
 * into a container, an account link and sign-out. onViewCreated always builds the tabs first. It
 * then either redirects an unauthenticated user to the connection screen or observes refreshed
 * GlobalVariables to fill in the name. All tab selection passes through one listener that
 * recolours the tab, replaces the child fragment and stores the position in MyApp so the next
 * visit reopens that tab.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.DeviceInfo;
import com.pelbedex.flexyandroid.ui.MyTab;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class ProfileHubFragment extends CustomFragment {

    private final static String LOGTAG = ProfileHubFragment.class.getSimpleName();

    @BindView(R.id.profile_hub_name_text_view)                  TextView nameTextView;
    @BindView(R.id.profile_hub_future_booking_recycler_view)    RecyclerView futureBookingRecyclerView;

    @BindView(R.id.profile_hub_tablayout)   TabLayout tabLayout;
    @BindView(R.id.profile_hub_container)   ConstraintLayout containerLayout;

    MainActivityViewModel mainActivityViewModel;

    View rootView;

    /**
     * Set by refreshTab to the last tab it restyled, whether that tab was selected or not.
     */
    MyTab currentMyTab;
    MyTab[] myTabs;
    /**
     * Lives on the fragment instance, not on its view, so it survives when the view is rebuilt on
     * returning to this screen.
     */
    boolean hasAlreadyNavigatedToConnection;

    //region == Life Cycle ==

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.profile_hub_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        LogMe.i(LOGTAG, "On view created : " + this);
        // Tabs are built before the sign-in check, so the saved tab's child fragment is attached
        // even for a user who is about to be redirected.
        createTabLayout();

        // Check if authenticated
        if (!MyApp.getPrefKit().isAuthenticated()) {

            // If Navigate => pop back
            if (hasAlreadyNavigatedToConnection) {
                LogMe.i(LOGTAG, "Has already navigated to connection => do pop back");
                // The user came back from the connection screen still unauthenticated, so the hub
                // leaves instead of redirecting again, which would loop.
                forceBackPressed();
            } else {

                // Else => go to Connection
                LogMe.i(LOGTAG, "Not authenticated => go to connection");
                hasAlreadyNavigatedToConnection = true;
                navigate(R.id.connection);
            }
            return;
        }

        // Reached only when authenticated. Each GlobalVariables delivery rewrites the name.
        mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
        });
    }

    /**
     * A null customer yields an empty name rather than a crash.
     */
    private void refresh(GlobalVariables globalVariables) {

        // Set Name
        nameTextView.setText(globalVariables.customer == null? "" : globalVariables.customer.getFullName());

    }

    private void createTabLayout() {

        // The array order must match TabLayout positions, because the listener indexes myTabs by
        // tab.getPosition(). Each call creates fresh child fragments.
        myTabs = new MyTab[] {
                new MyTab(0, getString(R.string.profile_hub_fragment_ensemble), R.drawable.icon_globe_profile, R.drawable.icon_globe_profile, 0, new ProfileHubMainFragment()),
                new MyTab(1, getString(R.string.profile_hub_fragment_opinion), R.drawable.icon_star_profile, R.drawable.icon_star_profile, 0, new ProfileHubCustomerPostFragment()),
                new MyTab(2, getString(R.string.profile_hub_fragment_purchase), R.drawable.icon_clock_profile, R.drawable.icon_clock_profile, 0, new ProfileHubHistoryFragment())
        };

        // Create custom tabs
        for (MyTab myTab : myTabs) {
            View customView = getLayoutInflater().inflate(R.layout.profile_hub_layout_item, null);
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setCustomView(customView));

            // Keeping the Tab lets the loop further down restyle every tab without looking it up.
            myTab.tab = tab;
        }

        // The listener is attached before the saved tab is selected below, so that selection loads
        // its child fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogMe.i(LOGTAG, "Tab selected");

                int position = tab.getPosition();
                refreshTab(tab, myTabs[position], true);
                changeFragment(myTabs[position]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogMe.i(LOGTAG, "Tab unselected");
                int position = tab.getPosition();
                refreshTab(tab, myTabs[position], false);
            }

            // Reselection does the same work as selection. This way the select() at the end still
            // loads content when the saved tab is already the selected one.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                refreshTab(tab, myTabs[position], true);

                changeFragment(myTabs[position]);
            }
        });

        // Every tab starts in the grey unselected style; the selection below then recolours the
        // chosen one.
        for (MyTab myTab : myTabs)
            refreshTab(myTab.tab, myTab, false);

        // Example: a stored position of 2 reopens the purchase tab with its history fragment. The
        // value was written by changeFragment on a previous visit.
        tabLayout.getTabAt(MyApp.getCurrentProfileHubTab()).select();
    }

    /**
     * Styles one tab as selected (primary colour, selected icon) or unselected (grey, unselected
     * icon). The icon is tinted with the same colour as the text.
     */
    private void refreshTab(@NonNull TabLayout.Tab tab, MyTab myTab, boolean isSelected) {
        final TextView textView = tab.getCustomView().findViewById(R.id.text_view);
        ImageView imageView = tab.getCustomView().findViewById(R.id.category_image_view);

        // color holds a colour resource id. It is resolved for the text and passed as an id to
        // ImageKit.colorize.
        int color = isSelected? R.color.colorPrimary : R.color.gray;

        textView.setText(myTab.textValue);
        textView.setTextColor(getResources().getColor(color));
        imageView.setImageResource(isSelected? myTab.selected_icon_id : myTab.unselected_icon_id);
        ImageKit.colorize(imageView, color);

        currentMyTab = myTab;
    }

    private void changeFragment(MyTab myTab) {

        Fragment fragment = myTab.getMyFragment();

        // replace removes whichever tab fragment is in the container. commit is asynchronous, so
        // the new fragment attaches on a later pass of the main thread.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.profile_hub_container, fragment)
                .commit();

        // Stored so that createTabLayout can reselect this tab next time.
        MyApp.setCurrentProfileHubTab(myTab.position);
    }

    //endregion

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions follow the myTabs array, so the pager and the tab strip agree on order.
            return myTabs[position].getMyFragment();
        }

        @Override
        public int getCount() {
            return myTabs.length;
        }
    }

    //region == Account button ==

    @OnClick(R.id.profile_hub_infos_right_arrow_button)
    public void onClickGoToAccount() {
        navigate(R.id.profileHubToAccount);
    }

    @OnClick(R.id.profile_hub_disconnect_button)
    public void onSignOut() {
        toggleIsLoading(true);
        // Must be built before the credentials are cleared on the next line, because it reads the
        // customer id from them along with the Firebase token. Clearing happens before the server
        // call, so the user counts as signed out locally whatever the call returns.
        final DeviceInfo deviceInfo = new DeviceInfo(MyApp.getPrefKit().getCustomerCrendentials().id, MyApp.getPrefKit().getFirebaseToken());

        // Disconnect customer
        MyApp.getPrefKit().setCustomerCredientials(null);
        LogMe.i(LOGTAG, "Device info : " + deviceInfo.toString());

        // Stop device info
        new ApiResponse<Void>(true).customCall(ApiResponse.getApi().unsetCustomerForDeviceInfo(deviceInfo),
                new ApiInterface<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        LogMe.i(LOGTAG, "Device info :  Success");
                    }

                    @Override
                    public void showErrorMessage(String errorMessage) {
                    }

                    @Override
                    public void onComplete(@Nullable String errorMessage) {
                        // errorMessage is null when the call succeeded. Either way the flow
                        // continues to the connection screen.
                        LogMe.i(LOGTAG, "Customer unset = " + (errorMessage == null? "OK" : errorMessage));
                        super.onComplete(errorMessage);

                        // Refresh customerVariable
                        toggleIsLoading(true);
                        mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(ProfileHubFragment.this, globalVariables -> {
                            LogMe.i(LOGTAG, "Customer info refreshed ! => navigate to connection");
                            toggleIsLoading(false);
                            navigate(R.id.connection);
                        });

                    }
                });

    }

    //endregion
}
