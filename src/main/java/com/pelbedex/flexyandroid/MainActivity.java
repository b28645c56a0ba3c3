/*
 * Runs the main screen as a bottom tab bar in which every tab owns one NavigableFragment, started
 * at its own navigation destination and kept in a shared container under the tag "Position n". Tab
 * taps reach refreshMe through the TabLayout listener. refreshMe asks canSelect, shifts
 * currentMyTab into previousMyTab, recolours both tabs and calls changeFragment, which hides the
 * old fragment and shows the new one in a single committed transaction before refreshing the
 * toolbar. Loading and touch-blocking state live on the current MyTab and drive the overlay views
 * and the back button. A local broadcast receiver, registered only while resumed, keeps the basket
 * badge in step with the sale calculation. onCreate must build the tabs before anything reads a
 * MyTab.tab or currentMyTab.
 */
package com.pelbedex.flexyandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.fragment.NavigableFragment;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.ui.MyTab;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.CustomActivity;
import com.pelbedex.flexyandroid.util.EditTextScrollBug5497Workaround;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;
import com.pelbedex.flexyandroid.util.ViewKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends CustomActivity {

    private static final String LOGTAG = MainActivity.class.getSimpleName();

    /**
     * Read only by changeFragment's hide condition, and only when the previous tab is TAB_BOOK.
     */
    public boolean isBookingParamsActive;

    /**
     * Created at the end of onCreate and forwarded the resume, pause and destroy callbacks, so it
     * must exist before the first onResume.
     */
    EditTextScrollBug5497Workaround editTextScrollBug5497Workaround;

    /**
     * ALLOW leaves both overlays hidden. FORBID_FRAGMENT shows forbidUserInteractionViewFragment
     * while loading. FORBID_ALL shows forbidUserInteractionViewAll while loading, and it is also
     * the only value that makes onBackPressed refuse.
     */
    public enum UserInteraction {
        ALLOW,
        FORBID_FRAGMENT,
        FORBID_ALL
    }

    /**
     * Snapshot used for the basket badge. It is read from preferences in onCreate and onResume and
     * replaced by each received broadcast.
     */
    SaleCalculation currentSaleCalculation;

    MainActivityViewModel mainActivityViewModel;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.debugInfoTextView)
    TextView debugInfoTextView;

    @BindView(R.id.main_fragment_container)
    View mainContainer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Both overlays are shown or hidden only by refreshUserInteraction, from the current tab's
     * isLoading and userInteraction.
     */
    @BindView(R.id.forbidUserInteractionViewAll)
    View forbidUserInteractionViewAll;

    @BindView(R.id.forbidUserInteractionViewFragment)
    View forbidUserInteractionViewFragment;

    /**
     * Maps a page index to that tab's fragment through getFragment, so a page reuses the fragment
     * already registered under the tab's tag.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return getFragment(myTabs.get(position));
        }

        @Override
        public int getCount() {
            // Five pages, matching the five entries myTabs is initialised with.
            return 5;
        }
    }

    /**
     * Listens for the local action changed_sale_calculation. onResume calls this and onPause calls
     * unregister, so the receiver is active only while the activity is in the foreground.
     */
    public void register() {
        LogMe.d(LOGTAG, "Register");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changed_sale_calculation");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    public void unregister() {
        LogMe.d(LOGTAG, "Unregister");
        // Any exception from unregistering is logged and dropped, so onPause always goes on to
        // pause the workaround helper.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
            LogMe.e(LOGTAG, "Already unregistered ? ", ex);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The new SaleCalculation arrives as a Serializable extra under sale_calculation. It
            // replaces the activity's snapshot before the badge is recomputed from its item count.
            SaleCalculation saleCalculation = (SaleCalculation) intent.getSerializableExtra("sale_calculation");
            LogMe.i(LOGTAG, "We detect a new saleCalculation");
            currentSaleCalculation = saleCalculation;
            // Refresh basket number
            refreshBasketArticlesNumber(currentSaleCalculation.getNbItems());
        }
    };

    /**
     * Tab order here is the order tabs are added to the TabLayout, so a MyTab's position must
     * equal its index in this list. Other code reads myTabs.get(tab.getPosition()) and also reads
     * fixed indexes (TAB_BOOK for booking, TAB_BASKET for the basket badge, TAB_ACCOUNT for the
     * profile hub).
     */
    private List<MyTab> myTabs = new ArrayList<>(Arrays.asList(
            new MyTab(Consts.TAB_BOOK, MyApp.getResourceString(R.string.category_tree_branch_book), R.drawable.icon_calendar_tab_outline, R.drawable.icon_calendar_tab, R.id.categoryTreeBranch),
            new MyTab(Consts.TAB_SHOP, MyApp.getResourceString(R.string.shop_fragment_label), R.drawable.icon_shop_outline, R.drawable.icon_shop_fill, R.id.shop),
            new MyTab(Consts.TAB_BASKET, MyApp.getResourceString(R.string.fragment_final_confirmation_label), R.drawable.icon_basket_outline, R.drawable.icon_basket_fill, R.id.finalConfirmation),
            new MyTab(Consts.TAB_CONTACT, MyApp.getResourceString(R.string.contact_fragment_label), R.drawable.icon_contact_outline, R.drawable.icon_contact, R.id.contact),
            new MyTab(Consts.TAB_ACCOUNT, MyApp.getResourceString(R.string.fragment_profil_label), R.drawable.icon_account_outline, R.drawable.icon_account, R.id.profileHub)
    ));

    /**
     * Searches by MyTab.position rather than by list index, so it still works if the order
     * changed. A position no tab has throws a RuntimeException instead of returning null.
     */
    public MyTab getTab(int position)
    {
        for(MyTab myTab : myTabs) {
            if(myTab.position == position) return myTab;
        }
        throw new RuntimeException("Position not found : " + position);
    }

    /**
     * Get fragment to show for this position
     *
     * @param myTab
     * @return
     */
    public Fragment getFragment(MyTab myTab)
    {
        return getFragment(myTab, false, false, null);
    }

    /**
     * A tab whose position is 2 gets the tag "Position 2". getFragment looks fragments up by this
     * tag, so each position has at most one fragment registered in the manager at a time.
     */
    public String getTag(MyTab myTab)
    {
        return "Position " + myTab.position;
    }

    /**
     * The value is the navigation start destination handed to navigableFragment, for example
     * R.id.shop for the shop tab, not a layout resource.
     */
    public int getLayoutId(MyTab myTab)
    {
        return myTab.layoutId;
    }

    public Fragment getFragmentByTag(String tag)
    {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns null whenever the controller or its current destination cannot be reached, because
     * the exception is caught. Callers compare with Integer.valueOf(...).equals, so null simply
     * yields false.
     */
    public Integer getCurrentDestinationId()
    {
        Integer id = null;
        try {
            id = NavHostFragment.findNavController(getCurrentFragment()).getCurrentDestination().getId();
        } catch(Exception ex) {
            LogMe.e(LOGTAG, "[FRAGMENT] Could not find navController (normal at init)", ex);
        }
        return id;
    }

    /**
     * Both are null until the first accepted selection in onCreate. Methods that dereference
     * currentMyTab, such as refreshToolbar, onBackPressed and toggleIsLoading, must only run after
     * that.
     */
    public MyTab currentMyTab;
    public MyTab previousMyTab;

    /**
     * Change the indicated fragment by going in top
     *
     * @param shouldRestart
     */
    private void changeFragment(MyTab previousMyTab, MyTab currentMyTab, boolean shouldRestart, boolean isUserVisibleHint)
    {
        LogMe.i(LOGTAG, "[FRAGMENT] *** Change fragment: " + (previousMyTab == null ? " null" : previousMyTab.position) + " to " + currentMyTab.position + " shouldRestart = " + shouldRestart);
        // The hide, any add and the show all go into this one transaction, so commitNow swaps the
        // visible tab in a single step.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        LogMe.i(LOGTAG, "Fragment transaction = " + fragmentTransaction);

        // On cache le fragment précédent même si ce n'est pas forcément celui
        // qu'on va afficher

        NavigableFragment previousFragment;


        if(isUserVisibleHint)
        {
            // The previous fragment is hidden only when there is a previous tab and either the tab
            // changes or tab TAB_BOOK's booking-params state differs from
            // shouldGoToBookingParams(). Because that method always returns false, the second case
            // reduces to tab TAB_BOOK while isBookingParamsActive is true. Hiding and re-showing
            // the same tab in one transaction is avoided this way.
            if(
                    previousMyTab != null
                            &&
                            (
                                    previousMyTab.position != currentMyTab.position
                                            ||
                                            (
                                                    previousMyTab.position == Consts.TAB_BOOK
                                                            &&
                                                            isBookingParamsActive != shouldGoToBookingParams()
                                            )
                            )
                    )
            {
                // Passing this transaction keeps getFragment from committing on its own. If the
                // previous tab had no fragment yet, one is added hidden to this same transaction.
                previousFragment = (NavigableFragment) getFragment(previousMyTab, false, false, fragmentTransaction);
                LogMe.i(LOGTAG, "[FRAGMENT] Hide " + previousFragment + " previous tab = " + previousMyTab.position);
                fragmentTransaction.hide(previousFragment);
                previousFragment.setShowFragment(false);
            }
        }

        // With shouldRestart true, a new NavigableFragment replaces the tagged one, so the tab
        // starts again at its start destination. isUserVisibleHint decides whether a newly added
        // fragment stays hidden.
        NavigableFragment currentFragment = (NavigableFragment) getFragment(currentMyTab, shouldRestart, isUserVisibleHint, fragmentTransaction);

        if(isUserVisibleHint)
        {
            LogMe.i(LOGTAG, "[FRAGMENT] Change fragment to " + currentFragment + " for" + " position : "
                    + currentMyTab.position + " shouldRestart = " + shouldRestart);
            // Dans tous les cas je réinitialise le is loading
            LogMe.i(LOGTAG, "[FRAGMENT] Reinit isLoading");
            // Traced through toggleIsLoading with false: if the tab was not loading, its
            // interaction becomes FORBID_FRAGMENT. If it was loading, the interaction is kept and
            // only isLoading drops to false. Either way both overlays end up hidden.
            toggleIsLoading(false, UserInteraction.FORBID_FRAGMENT);

            LogMe.i(LOGTAG, "Show fragment");

            fragmentTransaction.show(currentFragment);
            LogMe.i(LOGTAG, "Set user visible hint");
        }

        // A synchronous commit ensures the new fragment's view and NavController exist before
        // refreshToolbar reads its title and back stack.
        fragmentTransaction.commitNow();


        if(isUserVisibleHint)
        {
            try {
                // A toolbar failure is only logged, so the switch still completes and
                // setShowFragment(true) is still reached.
                refreshToolbar();
            } catch(Exception ex) {
                LogMe.e(LOGTAG, "Could not refresh toolbar", ex);
            }
            currentFragment.setShowFragment(true);
        }

    }

    /**
     * Returns the tab's fragment, creating it when needed. With shouldRefresh false an existing
     * tagged fragment is reused, otherwise a new one is built. With shouldRefresh true a fresh one
     * is always built and any added old one is removed. A fragment not yet added is added under
     * the tab's tag, hidden unless isUserVisibleHint. A transaction this method opened itself is
     * committed only when it received a remove or an add. Calling it for an already added tab with
     * shouldRefresh false changes nothing.
     */
    public Fragment getFragment(MyTab myTab, boolean shouldRefresh, boolean isUserVisibleHint, FragmentTransaction fragmentTransaction)
    {
        Fragment fragment;

        // Changes are only committed here when the transaction was created here
        boolean isOwnTransaction = (fragmentTransaction == null);
        boolean commitChanges = false;
        String tag = getTag(myTab);
        int layoutId = getLayoutId(myTab);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existingFragment = getFragmentByTag(tag);

        if(fragmentTransaction == null)
        {
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        if(shouldRefresh)
        {
            fragment = navigableFragment(layoutId);
            LogMe.i(LOGTAG, "[FRAGMENT] Get fragment : Should refresh layoutId = " + layoutId + " for tag " + tag + " new fragment => " + fragment);
            if(existingFragment != null && existingFragment.isAdded())
            {
                fragmentTransaction.remove(existingFragment);
                // With a caller's transaction this stays false, and committing is left to the
                // caller.
                commitChanges = isOwnTransaction;
            }
        }
        else
        {
            LogMe.i(LOGTAG,
                    existingFragment == null ? "[FRAGMENT] Create a new fragment with layoutId = " + layoutId + " for tag " + tag
                            : "Get existing fragment");
            fragment = existingFragment == null ? navigableFragment(layoutId) : existingFragment;
        }

        if(!fragment.isAdded())
        {
            LogMe.i(LOGTAG, "[FRAGMENT] Get fragment : Add fragment " + fragment + " ; tag = " + tag);
            // Add fragment
            fragmentTransaction.add(R.id.main_fragment_container, fragment, tag);

            // Fragments added without the visibility hint are hidden so they do not overlap the
            // visible tab in the shared container.
            if(!isUserVisibleHint)
            {
                fragmentTransaction.hide(fragment);
            }
            commitChanges = isOwnTransaction;
        }


        if(commitChanges)
        {
            LogMe.i(LOGTAG, "Commit changes");
            fragmentTransaction.commitNow();
        }

        LogMe.i(LOGTAG, "[FRAGMENT] Get fragment : result = " + fragment);
        return fragment;
    }

    /**
     * Goes through getFragment, so if the current tab has no fragment, one is created, added
     * hidden and committed at once. Requires currentMyTab to be set.
     */
    public Fragment getCurrentFragment()
    {
        return getFragment(currentMyTab);
    }

    public void navigateUpTo(int destinationPopUpId)
    {
        // Pops back up to and including destinationPopUpId, then navigates to it again. The stack
        // is left with one fresh copy of that destination on top.
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(destinationPopUpId, true).build();

        NavHostFragment.findNavController(getCurrentFragment()).navigate(destinationPopUpId, null, navOptions);
    }

    /**
     * Move to the top destination of the navigation
     */
    public void navigateTopv0()
    {
        NavController navController = NavHostFragment.findNavController(getCurrentFragment());

        // navigateUp returns false once the start destination is reached, which ends the loop.
        // Each intermediate destination is logged.
        while(navController.navigateUp())
        {
            NavDestination newDestination = navController.getCurrentDestination();
            LogMe.i(LOGTAG, "Up to " + (newDestination == null ? "null" : newDestination.getLabel() + " (" + newDestination.getId() + ")"));
        }
    }

    /**
     * The second argument of changeFragment is fixed at true, so this always recreates the tab's
     * fragment and returns it to its start destination. shouldShow is passed as the visibility
     * hint: false rebuilds the tab without showing it.
     */
    public void navigateTop(MyTab myTab, boolean shouldShow)
    {
        changeFragment(myTab, myTab, true, shouldShow);
    }

    /**
     * Rebuilds and shows the current tab. Used by the back dialog and by canSelect's confirmation.
     */
    public void navigateTop()
    {
        navigateTop(currentMyTab, true);
    }

    /**
     * Navigate to the destination within the navigation of the given tab
     *
     * @param destinationId
     * @param args
     */
    public void navigate(MyTab myTab, int destinationId, Bundle args)
    {
        // Fetches or creates the tab's fragment without changing which tab is visible. A
        // navigation failure, such as an id unreachable from the current destination, is logged
        // and not rethrown.
        Fragment currentFragment = getFragment(myTab);
        NavController navController = NavHostFragment.findNavController(currentFragment);
        NavDestination currentDestination = navController.getCurrentDestination();

        // Hack correction
        if(currentDestination == null)
        {
            LogMe.e(LOGTAG,
                    "Should never happen !!! Current = null ! Not available yet ! "
                            + "=> navigateTop to regenerate");
            navigateTop(myTab, true);
            // navigateTop replaced the fragment, so the controller must be fetched again from the
            // new instance. The old controller belongs to the removed fragment.
            navController = NavHostFragment.findNavController(getFragment(myTab));
            currentDestination = navController.getCurrentDestination();
        }

        LogMe.i(LOGTAG, "Current destination = " + currentDestination.getLabel() + " (" + currentDestination.getId() + ") ; action : "
                + destinationId);
        try {
            navController.navigate(destinationId, args);
        } catch(Exception ex) {
            LogMe.e(LOGTAG, "Could not navigate to " + destinationId);
        }
    }

    public void navigate(int destinationId, Bundle args)
    {
        navigate(currentMyTab, destinationId, args);
    }

    /**
     * Tab TAB_BOOK is rebuilt without being shown, then taken to bookingParams, and selected
     * afterwards on the UI thread.
     */
    public void goToBookingParams()
    {
        MyTab mainTab = myTabs.get(Consts.TAB_BOOK);
        navigateTop(mainTab, false);
        navigate(mainTab, R.id.bookingParams, null);
        // selectTab sets isAutomaticSelect, so no confirmation dialog interrupts. refreshMe then
        // calls changeFragment without restart, which reuses the fragment already moved to
        // bookingParams.
        MyApp.executeOnUiThread(() -> {
            selectTab(Consts.TAB_BOOK);
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The Up arrow goes through onBackPressed, so the loading lock and the special screens
        // apply to it too. The superclass is still called and its result is returned.
        if(id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * To call when ever we press navigateUp, navigate or selectTab
     */
    public void refreshToolbar()
    {
        // The Up button is hidden at a tab's top, and also on the account tab's connection screen
        // and on the secure payment screen, where onBackPressed handles back differently.
        refreshToolbar(isProfileHubConnectionFragment() || isSecurePaymentFragment() || isAtTop());
    }

    public int getCurrentPosition()
    {

        // Returns -1 before the first tab has been selected.
        return currentMyTab == null ? -1 : currentMyTab.position;
    }

    public void refreshToolbar(boolean isTop)
    {

        // Assumes currentMyTab is set and that the current fragment is a NavigableFragment, given
        // the cast below.
        LogMe.i(LOGTAG, "Refresh toolbar for : " + currentMyTab.position);

        showUpButton(!isTop);
        NavigableFragment currentFragment = (NavigableFragment) getCurrentFragment();
        ActionBar actionBar = getSupportActionBar();
        String title = currentFragment.getMyTitle();
        LogMe.i(LOGTAG, "My title Main = " + title);
        // A null title leaves the action bar's previous title in place.
        if(actionBar != null && title != null)
        {
            actionBar.setTitle(title);
        }
    }

    public void showUpButton(boolean shouldShow)
    {
        ActionBar actionbar = getSupportActionBar();

        if(actionbar != null)
        {
            LogMe.i(LOGTAG, "  ? " + shouldShow);
            // All three flags follow the same value, so the Up arrow appears and disappears as
            // one.
            actionbar.setHomeButtonEnabled(shouldShow);
            actionbar.setDisplayHomeAsUpEnabled(shouldShow);
            actionbar.setDisplayShowHomeEnabled(shouldShow);
        }
        else
        {
            LogMe.e(LOGTAG, "Action bar is null !!");
        }
    }

    public boolean isAtTop()
    {
        boolean isTop = false;
        try {
            // Reads the ids stored by the controller's saveState under the back stack key. At most
            // two ids counts as the top, and three or more shows the Up button. Any exception,
            // including a missing array, also counts as top, which hides the Up button.
            NavController navController = NavHostFragment.findNavController((NavigableFragment) getCurrentFragment());
            navController.createDeepLink();
            Bundle savedState = navController.saveState();
            int[] destinationIds = savedState.getIntArray("android-support-nav:controller:backStackIds");
            LogMe.i(LOGTAG, "State : " + destinationIds.length);
            isTop = destinationIds.length <= 2;
        } catch(Exception ex) {
            LogMe.e(LOGTAG, "Could not check if isAtTop()");
            isTop = true;
        }
        return isTop;
    }

    public boolean isProfileHubConnectionFragment()
    {

        // True only on the account tab, whose connection destination is then sent straight to the
        // booking tab by onBackPressed.
        return currentMyTab.position == Consts.TAB_ACCOUNT
                && Integer.valueOf(R.id.connection).equals(getCurrentDestinationId());
    }


    public boolean isSecurePaymentFragment()
    {
        // Checked on any tab. Back there only shows a toast and stays on the screen.
        return Integer.valueOf(R.id.securePayment).equals(getCurrentDestinationId());
    }

    /**
     * Dans tous les cas on freeze ce bouton tant qu'on est encore en train de
     * charger
     */
    @Override
    public void onBackPressed()
    {

        LogMe.d(LOGTAG, "Back stack pressed");
        LogMe.i(LOGTAG, "User interaction = " + currentMyTab.userInteraction + " - isLoading = " + currentMyTab.isLoading);

        // On ignore le back button si l'écran est bloqué
        if(currentMyTab.userInteraction == UserInteraction.FORBID_ALL && currentMyTab.isLoading)
        {
            LogMe.i(LOGTAG, "Disable back pressed because is loading & should change user interaction !");
            MyApp.toastOnUiThread(R.string.toast_forbid_user_interaction, Toast.LENGTH_SHORT, true);
        } else {
            if(isSecurePaymentFragment())
            {
                MyApp.toastOnUiThread(R.string.toast_3dsecure_back);
            } else if(isProfileHubConnectionFragment()) {
                LogMe.i(LOGTAG, "Go directly to tab book");
                goToTabBook();
            }
            else
            {
                goBack();
            }
        }
    }

    /**
     * Pops nbTimes times in a row, and zero or a negative count does nothing. Once a pop fails,
     * later iterations fall into goBack's tab-switch or exit branch again.
     */
    public void goBack(Fragment fragment, int nbTimes)
    {
        for(int i = 0; i < nbTimes; i++)
        {
            goBack(fragment);
        }
    }

    public void goBack()
    {
        goBack(getFragment(currentMyTab));
    }


    public void goBack(Fragment fragment)
    {
        try {
            // popBackStack returns false when the tab is already at its start destination, and
            // that case is handled below instead of leaving the screen.
            boolean hasPopped = NavHostFragment.findNavController(fragment).popBackStack();
            LogMe.i(LOGTAG, "Pop back stack : " + (hasPopped ? "OK" : "KO"));
            if(!hasPopped)
            {
                // We stay on the same fragment, so we need to select the tab
                // instead
                if(currentMyTab.position != Consts.TAB_BOOK)
                {
                    LogMe.i(LOGTAG, "Fix back stack for position = " + currentMyTab.position + " and go to tab book");
                    // Another tab at its root is rebuilt and shown fresh, then the booking tab is
                    // selected. That selection goes through canSelect, which may ask for
                    // confirmation.
                    changeFragment(currentMyTab, currentMyTab, true, true);
                    goToTabBook();

                }
                else
                {
                    // We only ask for confirmation if we are in the book tab
                    if(MyApp.getPrefKit().getSaleCalculation().isBufferedServicesModified())
                    {
                        LogMe.i(LOGTAG, "Should show alert");
                        // OK discards the buffered services and runs the superclass back handling.
                        // The other two callbacks both call navigateTop, which keeps the user on a
                        // rebuilt booking tab.
                        Util.getAlertDialog(this,
                                        R.string.popup_cancel_booking,
                                        () -> {
                                            // Click on OK
                                            MyApp.getPrefKit().getSaleCalculation().reinitBufferedServices();
                                            super.onBackPressed();
                                        },
                                        // Click on No => STAY
                                        this::navigateTop,
                                        () -> {
                                            navigateTop();
                                        }, "Oui", "Non"

                                ).show();
                    } else {
                        LogMe.i(LOGTAG, "Default on back pressed");
                        super.onBackPressed();
                    }
                }

            }
        } catch(Exception ex) {
            // Any failure in the pop or the dialog is logged and dropped, so rapid repeated
            // presses cannot crash the activity here.
            LogMe.e(LOGTAG, "Exception that might happen on frenetic back pressing", ex);
        }
    }

    /**
     * Kill the app if the navigation has no current destination
     *
     * @param fragment
     */
    private void exitIfNecessary(Fragment fragment)
    {
        NavController navController = NavHostFragment.findNavController(fragment);
        NavDestination currentDestination = navController.getCurrentDestination();

        if(currentDestination == null) {
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }

    public void goToTabBook()
    {
        // A programmatic select without isAutomaticSelect, so refreshMe still runs canSelect.
        // Selecting the tab that is already current reaches refreshMe through onTabReselected.
        tabLayout.getTabAt(Consts.TAB_BOOK).select();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // Read before the tabs are built so the badge can be filled right after the tab loop.
        this.currentSaleCalculation = MyApp.getPrefKit().getSaleCalculation();

        debugInfoTextView.setVisibility(MyApp.shouldShowDebugInfo() ? View.VISIBLE : View.GONE);

        debugInfoTextView.setText(MyApp.getDefaultServerType());

        // Only a value of 1 adds the test tab, whose start destination is resolved from a resource
        // name. A name that resolves to 0 stops startup with an exception. Any value above 0 later
        // selects the last tab, so with 2 no test tab exists and the account tab opens.
        if(MyApp.shouldSkipToActivity() == 1)
        {
            String navName = MyApp.getSkipToNavigationName();
            LogMe.i(LOGTAG, "Navigation name = " + navName);
            int destinationId = MyApp.getContext().getResources().getIdentifier(navName, "id", MyApp.getContext().getPackageName());
            if(destinationId == 0)
            {
                throw new RuntimeException("Could not find " + navName + " in the navigation tree");
            }
            myTabs.add(new MyTab(Consts.TAB_TEST, "Test", R.drawable.icon_calendar_tab_outline, R.drawable.icon_calendar_tab, destinationId));
        }

        // On initialise les onglets
        for(MyTab myTab : myTabs)
        {
            // Each tab gets its own copy of tab_layout_item. refreshTab and the basket badge look
            // up views inside it.
            View view = getLayoutInflater().inflate(R.layout.tab_layout_item, null);
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setCustomView(view));
            // The link back to the TabLayout.Tab is what refreshTab, refreshBasketArticlesNumber
            // and previousMyTab.tab rely on.
            myTab.tab = tab;
            refreshTab(tab, myTab, false);
        }

        // Registered after the tabs exist, so TabLayout's automatic selection of the first added
        // tab does not reach refreshMe while currentMyTab is still null.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                LogMe.i(LOGTAG, "Tab selected " + tab.getPosition());
                refreshMe(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                int tabPosition = tab.getPosition();
                LogMe.i(LOGTAG, "Tab unselected " + tabPosition);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                int tabPosition = tab.getPosition();
                LogMe.i(LOGTAG, "Tab reselected " + tabPosition);
                refreshMe(tab);
            }

        });

        // The index of the tab to open first: TAB_BOOK for an empty sale calculation, TAB_BASKET
        // otherwise. In skip mode it is the last tab, meaning the test tab when one was added.
        int startTabPosition = Consts.TAB_BOOK;

        if(MyApp.getPrefKit().getSaleCalculation().isEmpty())
        {
            startTabPosition = Consts.TAB_BOOK;
        }
        else
        {
            startTabPosition = Consts.TAB_BASKET;
        }

        if(MyApp.shouldSkipToActivity() > 0) {
            startTabPosition = myTabs.size() - 1;
        }

        // Adds the start tab's fragment visibly before selection, so the changeFragment triggered
        // by selectTab finds it already in place.
        getFragment(myTabs.get(startTabPosition), false, true, null);

        // Goes through selectTab, so the first selection bypasses canSelect. If the start tab is
        // already selected, it arrives as a reselection, which also calls refreshMe.
        selectTab(startTabPosition);

        // Safe only here, after the loop has set myTabs.get(TAB_BASKET).tab.
        refreshBasketArticlesNumber();

        // Refreshes the toolbar once more on the UI thread, after the start tab has become
        // current.
        MyApp.executeOnUiThread(() -> {
            refreshToolbar();
        });

        editTextScrollBug5497Workaround = new EditTextScrollBug5497Workaround(this);
    }

    @Override
    public void onResume()
    {
        // The receiver is registered only between onResume and onPause. Basket changes broadcast
        // while the activity is paused are missed there, so the stored sale calculation is read
        // again here.
        super.onResume();
        // Enregistre le calcul de vente pour voir si le panier change d'état
        register();
        currentSaleCalculation = MyApp.getPrefKit().getSaleCalculation();
        refreshBasketArticlesNumber();
        editTextScrollBug5497Workaround.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with register in onResume, so each pause removes the registration that resume
        // added.
        unregister();
        editTextScrollBug5497Workaround.onPause();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        editTextScrollBug5497Workaround.onDestroy();
    }

    /**
     * Handles both new selections and reselections. The tab's list index is used as its position,
     * so the TabLayout order and myTabs order must agree.
     */
    public void refreshMe(TabLayout.Tab newCurrentTab)
    {
        int currentPosition = newCurrentTab.getPosition();
        MyTab newMyCurrentTab = myTabs.get(currentPosition);
        MyTab oldMyCurrentTab = currentMyTab;

        dumpTabs("Before select changing");

        // On ne peut pas changer de tab selon certaines conditions

        // Si on est en booking et qu'on tente d'aller dans le panier ou la
        // connexion

        boolean canSelect = isAutomaticSelect || (canSelect(oldMyCurrentTab, newMyCurrentTab));

        // isAutomaticSelect forces acceptance and works as a one-shot flag. It is cleared on the
        // next accepted selection, which is always the automatic one.
        if(!canSelect)
        {
            LogMe.i(LOGTAG, "Cannot select");
        }
        else
        {

            // Un système d'historique
            // à 2 comparats c'est pas ouf mais c'est mieux qu'aucun pour
            // l'instant

            isAutomaticSelect = false;

            LogMe.i(LOGTAG, "Can select (is automatic = " + isAutomaticSelect + ")");
            // The history keeps exactly two tabs, the one being left and the one being entered.
            previousMyTab = oldMyCurrentTab;
            currentMyTab = newMyCurrentTab;

            dumpTabs("After changing");

            if(previousMyTab != null)
            {
                refreshTab(previousMyTab.tab, previousMyTab, false);
            }

            // The new tab is drawn in the primary colour and the old one in gray, then
            // changeFragment swaps the fragments without restarting either.
            refreshTab(currentMyTab.tab, currentMyTab, true);

            // Notify UI to update
            changeFragment(previousMyTab, currentMyTab, false, true);
        }
    }

    public void selectTab(int position)
    {
        selectTab(position, false, false);
    }

    /**
     * navigateBefore resets the tab being left to its start destination, while navigateAfter
     * resets the newly selected tab. Both need currentMyTab to be set.
     */
    public void selectTab(int position, boolean navigateBefore, boolean navigateAfter)
    {
        LogMe.i(LOGTAG, "Select tab : " + position);
        if(navigateBefore) {
            navigateTop();
        }
        isAutomaticSelect = true;
        tabLayout.getTabAt(position).select();
        if(navigateAfter) {
            navigateTop();
        }
    }

    private void refreshTab(TabLayout.Tab tab, MyTab myTab, boolean isSelected)
    {

        // Returns quietly for a null MyTab, so callers need not check previousMyTab first.
        if(myTab == null) return;

        TextView textView = tab.getCustomView()
                .findViewById(R.id.tab_text_view);
        ImageView imageView = tab.getCustomView()
                .findViewById(R.id.tab_image_view);
        // The colour resource drives both the label and, through ImageKit.colorize, the icon tint.
        int textColor = R.color.gray;
        if(isSelected) textColor = R.color.colorPrimary;

        textView.setText(myTab.textValue);
        textView.setTextColor(getResources().getColor(textColor));


        imageView.setImageResource(isSelected ? myTab.selected_icon_id : myTab.unselected_icon_id);
        ImageKit.colorize(imageView, textColor);
        // Any tab refresh, including the one at startup, dismisses the soft keyboard.
        ViewKit.hideKeyboard(this);
    }

    private boolean isAutomaticSelect;

    /**
     * Shifts the current tab into previousMyTab without touching fragments, colours or the
     * TabLayout selection.
     */
    public synchronized void changeCurrentMyTab(MyTab newMyTab)
    {
        previousMyTab = currentMyTab;
        currentMyTab = newMyTab;
    }

    public void saveNavControllerState(Bundle navControllerState)
    {
        LogMe.i(LOGTAG, "Save nav controller state = " + currentMyTab.position
                + "  ; navControllerState = " + navControllerState);

        // The state is stored on the tab at the current position. getNavControllerState below
        // always reads tab TAB_BOOK's saved state, whichever tab is current.
        myTabs.get(currentMyTab.position).navControllerState = navControllerState;

    }

    public Bundle getNavControllerState()
    {
        return myTabs.get(Consts.TAB_BOOK).navControllerState;
    }

    /**
     * Return the fragment for the navigation name to skip to
     *
     * @return
     */
    private static Fragment getSkippedFragment()
    {
        String navigationName = MyApp.getContext().getResources().getString(R.string.skip_to_navigation_name);
        LogMe.i(LOGTAG, "Navigation name = " + navigationName);
        int destinationId = MyApp.getContext().getResources().getIdentifier(navigationName, "id", MyApp.getContext().getPackageName());
        if(destinationId == 0)
        {
            throw new RuntimeException("Could not find " + navigationName + " in the navigation tree");
        }
        return navigableFragment(destinationId);
    }

    /**
     * Get navigable fragment
     *
     * @param startDestinationId
     * @return
     */
    private static Fragment navigableFragment(int startDestinationId)
    {
        LogMe.i(LOGTAG, "Get navigable fragment for " + startDestinationId);
        return navigableFragment(startDestinationId, null);
    }

    /**
     * Packs the start destination and an optional saved navigation state into the fragment's
     * arguments, under the keys startDestinationId and navController. The one-argument overload
     * always stores a null state.
     */
    private static Fragment navigableFragment(int startDestinationId, Bundle navControllerState)
    {
        Bundle args = new Bundle();
        args.putInt("startDestinationId", startDestinationId);
        args.putBundle("navController", navControllerState);
        NavigableFragment navigableFragment = new NavigableFragment();
        navigableFragment.setArguments(args);
        return navigableFragment;
    }

    public static class DemoObjectFragment extends Fragment
    {
        public static final String ARG_OBJECT = "object";

        /**
         * The false argument inflates the section layout with the container's parameters but
         * without attaching it, leaving attachment to the fragment machinery.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // The last two arguments ensure LayoutParams are inflated
            // properly.
            return inflater.inflate(R.layout.default_section_view, container, false);
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the whole window from receiving touches, and clearing the flag
     * restores them.
     */
    public void forbidUserInteractionv0(boolean shouldForbid)
    {
        if(shouldForbid)
        {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else
        {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Should be run in UI Thread
     */
    public void refreshUserInteraction()
    {
        // Both values are captured before the progress bar update is posted, so the posted code
        // uses the state at call time even if the tab changes afterwards.
        boolean isLoading = currentMyTab.isLoading;
        UserInteraction userInteraction = currentMyTab.userInteraction;

        // Update progress bar
        MyApp.executeOnUiThread(() -> {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        });

        // Update user interaction
        forbidUserInteractionViewAll.setVisibility((userInteraction == UserInteraction.FORBID_ALL) && isLoading ? View.VISIBLE : View.GONE);
        forbidUserInteractionViewFragment
                .setVisibility((userInteraction == UserInteraction.FORBID_FRAGMENT) && isLoading ? View.VISIBLE : View.GONE);
    }

    public boolean isLoading()
    {
        return currentMyTab.isLoading;
    }

    /**
     * The interaction is replaced when the tab was idle, or while loading when it loosens the lock
     * to ALLOW or from FORBID_ALL to FORBID_FRAGMENT. For example, a tab loading under
     * FORBID_FRAGMENT that is called with (true, FORBID_ALL) keeps FORBID_FRAGMENT. Called with
     * (true, ALLOW), it switches to ALLOW. Called with (false, anything), it keeps its interaction
     * and only stops loading.
     */
    public void toggleIsLoading(boolean isLoading, UserInteraction userInteraction)
    {

        UserInteraction previousInteraction = currentMyTab.userInteraction;
        boolean previousIsLoading = currentMyTab.isLoading;

        if(previousIsLoading && isLoading)
        {
            LogMe.i(LOGTAG, "Warning: Is loading to true when it was already loading !");
        }

        if(previousIsLoading && previousInteraction != userInteraction)
        {
            LogMe.i(LOGTAG, "Warning: Change user interaction has changed while loading !");
        }

        boolean willOverrideInteraction = userInteraction == UserInteraction.ALLOW
                ||
                (userInteraction == UserInteraction.FORBID_FRAGMENT && previousInteraction == UserInteraction.FORBID_ALL);

        if(!previousIsLoading || (isLoading && willOverrideInteraction))
        {
            currentMyTab.userInteraction = userInteraction;
        }

        currentMyTab.isLoading = isLoading;

        refreshUserInteraction();
    }

    public void onForbidUserInteractionClick()
    {
        // Shows the same toast onBackPressed uses when back is blocked, with a long duration.
        MyApp.toastOnUiThread(R.string.toast_forbid_user_interaction, Toast.LENGTH_LONG, true);
    }

    public boolean getIsLoading()
    {
        return currentMyTab.isLoading;
    }

    /**
     * Check if we can press on certain tab
     *
     * @return
     */
    private boolean canSelect(MyTab previousTab, MyTab newTab)
    {

        boolean ask = false;

        // With no previous tab, the booking tab is assumed. The first selection is then checked as
        // if it were leaving tab TAB_BOOK.
        previousTab = previousTab == null ? myTabs.get(Consts.TAB_BOOK) : previousTab;

        LogMe.i(LOGTAG, "previousTab = " + (previousTab == null ? "null" : previousTab.position)
                + " ; currentTab = " + (newTab == null ? "null" : newTab.position));


        // Leaving tab TAB_BOOK or tab TAB_ACCOUNT for another tab while buffered booking changes
        // exist needs confirmation. The tap is refused and a dialog is shown; OK discards the
        // changes, resets the current tab and selects the requested tab again.
        boolean fromRestrictedPreviousTab = previousTab != null && (previousTab.position == Consts.TAB_BOOK || previousTab.position == Consts.TAB_ACCOUNT);


        // On demande confirmation en quittant les tabs TAB_BOOK et TAB_ACCOUNT
        if(fromRestrictedPreviousTab && newTab != null && newTab.position != previousTab.position
                &&
                MyApp.getPrefKit().getSaleCalculation().isBufferedServicesModified()
                )
        {
            ask = true;
        }

        if(ask)
        {
            // Returning false refuses the tap while the dialog is open. On OK, navigateTop
            // rebuilds the tab being left, and selectTab marks the retry as automatic so it passes
            // without a second prompt.
            Util.getAlertDialog(this, R.string.popup_cancel_booking,
                    () -> {
                        MyApp.getPrefKit().getSaleCalculation().reinitBufferedServices();
                        navigateTop();
                        selectTab(newTab.position);
                    }).show();
        }

        return !ask;
    }

    private void dumpTabs(String tag)
    {
        // Logging only, and it is safe before the first selection because both tabs are checked
        // for null.
        LogMe.i(LOGTAG, "[" + tag + "] : previousTab = " + (previousMyTab == null ? "null" : previousMyTab.position) + " ; currentTab = "
                + (currentMyTab == null ? "null" : currentMyTab.position));
    }

    public void refreshBasketArticlesNumber()
    {
        refreshBasketArticlesNumber(currentSaleCalculation.getNbItems());
    }

    public void refreshBasketArticlesNumber(int nbItems)
    {

        // The badge lives in the custom view of tab TAB_BASKET, so tabs must already be built.
        // onCreate calls this only after the tab loop.
        TextView numberTextView = myTabs.get(Consts.TAB_BASKET).tab.getCustomView().findViewById(R.id.basket_number_textView);

        // INVISIBLE rather than GONE keeps the badge's space in the tab layout when the count is
        // zero.
        numberTextView.setVisibility(nbItems > 0 ? View.VISIBLE : View.INVISIBLE);

        // A count of 120 shows "+99" and a count of 5 shows "5". A count of 0 sets the text "0",
        // but the badge is hidden.
        numberTextView.setText(nbItems > 99 ? "+99" : ("" + nbItems));
    }

    private boolean shouldGoToBookingParams()
    {
        return false;
    }

}
