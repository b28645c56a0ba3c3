/*
 * Hosts a nested navigation graph whose start destination comes from the fragment arguments, and
 * passes title and visibility queries on to whichever fragment is shown inside it. onCreateView
 * takes the NavController from the inflated root view and registers a toolbar-refresh listener. It
 * then inflates R.navigation.main, replaces its start destination and installs the graph.
 * getMyTitle and setShowFragment both go through getCurrentCustomFragment, and both handle its
 * null result.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class NavigableFragment extends CustomFragment {

    // ARGUMENTS
    public static final String START_DESTINATION_ID = "startDestinationId";

    public static final String NAV_CONTROLLER = "navController";
    // END OF ARGUMENTS

    public static final String LOGTAG = NavigableFragment.class.getSimpleName();

    private NavController myNavController;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // getArguments() must not be null here. A missing key makes getInt return 0.
        int startDestinationId = getArguments().getInt(START_DESTINATION_ID);

        rootView = inflater.inflate(R.layout.navigable_fragment, container, false);

        myNavController = Navigation.findNavController(rootView);

        // The listener is registered before setGraph, so the first navigation to the start
        // destination also refreshes the toolbar. The refresh is posted to the UI thread, and an
        // exception from it is logged rather than thrown.
        myNavController.addOnDestinationChangedListener((controller, destination, arguments) -> {

            try {

                LogMe.i(LOGTAG, "Go to new destination");
                MyApp.executeOnUiThread(this::refreshToolbar);

            } catch (Exception e) {
                LogMe.e(LOGTAG, "Could not refresh toolbar", e);
            }
        });


        NavInflater navInflater = myNavController.getNavInflater();
        NavGraph graph = navInflater.inflate(R.navigation.main);
        // The start destination must be replaced before setGraph, which navigates to it straight
        // away.
        graph.setStartDestination(startDestinationId);

        getArguments().getBundle(NAV_CONTROLLER);

        myNavController.setGraph(graph);


        return rootView;
    }

    public CustomFragment getCurrentCustomFragment() {

        NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager()
                .findFragmentById(R.id.main_fragment_container);

        CustomFragment result = null;

        try {
            // The first child of the NavHostFragment is taken as the shown fragment. A missing
            // host, an empty list or a fragment that is not a CustomFragment throws, is caught and
            // logged, and gives null.
            int activeIndex = 0;
            result = (CustomFragment) navHostFragment.getChildFragmentManager().getFragments().get(activeIndex);
            LogMe.i(LOGTAG, "Custom fragment = " + result);
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Impossible to get current custom fragment", e);
        }

        return result;
    }

    @Override
    public String getMyTitle() {

        String result = null;
        CustomFragment customFragment = getCurrentCustomFragment();

        if (customFragment != null) {

            result = customFragment.getMyTitle();

            // When the shown fragment has no title of its own, the label of the current navigation
            // destination is used instead.
            if (result == null) {

                result = NavHostFragment.findNavController(this).getCurrentDestination().getLabel().toString();
            }
        }

        LogMe.i(LOGTAG, "getMyTitle = " + result);

        return result;
    }

    @Override
    public void setShowFragment(boolean showFragment) {

        LogMe.i(LOGTAG, "Navigable fragment has just shown");

        CustomFragment customFragment = getCurrentCustomFragment();

        // A null current fragment means there is nothing to pass the visibility on to.
        if (customFragment != null) {
            customFragment.setShowFragment(showFragment);
        }
    }
}
