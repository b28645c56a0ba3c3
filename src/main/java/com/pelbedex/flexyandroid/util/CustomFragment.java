/*
 * A base fragment that screens extend for shared behaviour. When its view is created, it makes the
 * window resize for the soft keyboard, turns on the options menu and logs a content-viewed
 * analytics event; when the view is destroyed, it drops the global-variables observers this
 * fragment owns. Most helpers pass navigation, tab selection, loading state, back handling and
 * toolbar refresh to the host MainActivity, and do nothing (or return a fallback) when the
 * fragment is detached. Further helpers set up vertical recycler lists, fill a company-name label
 * and connect a search action view to a query/refresh callback.
 */
package com.pelbedex.flexyandroid.util;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.api.ApiInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

public class CustomFragment extends Fragment {
    private static final String LOGTAG = CustomFragment.class.getSimpleName();

    public CustomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Besides returning the base view, this sets the window's keyboard resize mode, enables
        // this fragment's options menu and creates the analytics logger, so the two analytics
        // fields stay null until the first view creation.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        logEventsFireBase = new LogEventsFireBase(mFirebaseAnalytics);
        // getClass() gives the runtime subclass, so each screen logs under its own class name
        // rather than CustomFragment.
        logEventsFireBase.logContentViewed(CustomFragment.this.getClass().getSimpleName());
        return rootView;
    }

    public String getMyTitle() {
        // Base default; a fragment that does not override this has no title of its own.
        return null;
    }

    /**
     * Non-static, so its callbacks can reach this fragment's toggleIsLoading: an error message
     * turns the loading state off, while a null message leaves it unchanged.
     */
    public abstract class CustomFragmentApiInterface<T> extends ApiInterface<T> {
        @Override
        public void onComplete(String errorMessage) {
            if (errorMessage != null) toggleIsLoading(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The screens observe the global variables from their view's creation: the observers of a
     * destroyed view go with it, so a view made again (back from a later screen) adds its own and
     * no refresh runs twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ViewModelProviders.of(this) uses this fragment's own ViewModel store, and
        // removeObservers(this) drops only the observers registered with this fragment as owner.
        ViewModelProviders.of(this).get(MainActivityViewModel.class).getGlobalVariablesLiveData().removeObservers(this);
    }

    public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C, VH> adapter) {
        // Uses a listener that does nothing, so item clicks are ignored unless a caller passes its
        // own listener.
        setAdapter(recyclerView, adapter, (object, id) -> CustomFragment.this.basicItemListener(object, id));
    }

    public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C, VH> adapter,
                                                                     GenericRecyclerViewAdapter.ItemClickListener<C> itemListener) {
        // Nested scrolling defaults to off.
        setAdapter(recyclerView, adapter, itemListener, false);
    }

    public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C, VH> adapter,
                                                                     GenericRecyclerViewAdapter.ItemClickListener<C> itemListener, boolean isNestedScrolling) {
        // Each call installs a new vertical LinearLayoutManager, replacing any layout manager set
        // earlier.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setItemClickListener(itemListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(isNestedScrolling);
    }

    private <C> void basicItemListener(C object, String id) {
    }

    /**
     * Every MainActivity helper casts the host to MainActivity, so this fragment must be hosted by
     * it; when detached, this one returns -1.
     */
    public int getCurrentPosition() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            return mainActivity.getCurrentPosition();
        } else {
            return -1;
        }
    }

    public void selectTab(int tab, final boolean withNavigation, boolean fromUser) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.selectTab(tab, withNavigation, fromUser);
        }
    }

    public void selectTabBasket(final boolean withNavigation) {
        // The TAB_BASKET, TAB_BOOK and TAB_ACCOUNT indexes must match MainActivity's tab order.
        selectTab(Consts.TAB_BASKET, withNavigation, true);
    }

    public void selectTabBook(final boolean withNavigation) {
        selectTab(Consts.TAB_BOOK, withNavigation, true);
        // Runs only after selectTab returns, and this path always passes fromUser as true.
        navigateTop();
    }

    public void selectTabAccount(final boolean withNavigation, boolean fromUser) {
        selectTab(Consts.TAB_ACCOUNT, withNavigation, fromUser);
    }

    /**
     * Returns null when detached, unlike getIsLoading, which returns false in that case.
     */
    public Boolean isLoading() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            return mainActivity.isLoading();
        } else {
            return null;
        }
    }

    public void toggleIsLoading(boolean isLoading) {
        // The one-argument form always uses FORBID_FRAGMENT as the user-interaction mode.
        toggleIsLoading(isLoading, MainActivity.UserInteraction.FORBID_FRAGMENT);
    }

    public void toggleIsLoading(boolean isLoading, MainActivity.UserInteraction userInteraction) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.toggleIsLoading(isLoading, userInteraction);
        }
    }

    public void navigateUpTo(int tab) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.navigateUpTo(tab);
        }
    }

    public void navigate(int tab) {
        // Navigates with no arguments bundle.
        navigate(tab, null);
    }

    public void navigate(int tab, Bundle bundle) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.navigate(tab, bundle);
        }
    }

    public void navigateTop() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.navigateTop();
        }
    }

    public void goToBookingParams() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.goToBookingParams();
        }
    }

    public void goBack(Fragment caller, int navigationTab) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.goBack(caller, navigationTab);
        }
    }

    public void goBack() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            // Calls MainActivity's single-argument goBack, with this fragment as caller and no
            // tab.
            mainActivity.goBack(this);
        }
    }

    public void goBack(int navigationTab) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.goBack(this, navigationTab);
        }
    }

    public void forceBackPressed() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            // Runs the activity's back handling directly, the same method a back-key press would
            // run.
            mainActivity.onBackPressed();
        }
    }

    public boolean getIsLoading() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            return mainActivity.getIsLoading();
        }
        return false;
    }

    public void showOrHideKeyboard(EditText focusedView, boolean showIt) {
        if (getActivity() != null) {
            ViewKit.showOrHideKeyboard(getActivity(), focusedView, showIt);
        }
    }

    public interface OnCreateOptionsInterface {
        void updateQuery(String query);

        void refresh();
    }

    public void setShowFragment(boolean showIt) {
        // Only logs; the fragment's visibility is not changed here.
        LogMe.i(LOGTAG, "Show fragment : " + showIt + " for fragment = " + this);
    }

    /**
     * Throws a NullPointerException if globalVariables.param is null; the URL is
     * server/companyCode/legal, on the API's server.
     */
    public void openRgpd(GlobalVariables globalVariables) {
        String companyCode = globalVariables.param.getCompanyCode();
        Util.openBrowser(getContext(), ApiResponse.getServerUrl() + "/" + companyCode + "/legal");
    }

    public void setSelectedCompanyName(GlobalVariables globalVariables, TextView companyNameTextView) {
        // Throws a NullPointerException if globalVariables.site or globalVariables.param is null;
        // the label stays visible only for multi-account params and is removed from layout
        // otherwise.
        companyNameTextView.setText(globalVariables.site.getEstablishmentName());
        companyNameTextView.setVisibility(globalVariables.param.isMultiAccount() ? View.VISIBLE : View.GONE);
    }

    public void refreshToolbar() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) mainActivity.refreshToolbar();
    }
    public void refreshToolbar(boolean isHome) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) mainActivity.refreshToolbar(isHome);
    }

    public void onCreateOptionsMenuDefault(Menu menu, MenuInflater inflater, OnCreateOptionsInterface onCreateOptionsInterface) {
        // R.menu.options_menu must contain app_bar_search with an android.widget.SearchView action
        // view, or the cast or the listener setup fails.
        inflater.inflate(R.menu.options_menu, menu);
        MenuItem searchItems = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) searchItems.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // On every path, updateQuery runs before refresh; returning false lets the
                // SearchView keep its default submit behaviour.
                onCreateOptionsInterface.updateQuery(query);
                onCreateOptionsInterface.refresh();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Fires on each keystroke, so every character typed triggers a refresh.
                onCreateOptionsInterface.updateQuery(newText);
                onCreateOptionsInterface.refresh();
                return false;
            }
        });
        searchView.setOnCloseListener(() -> {
            ViewKit.hideKeyboard(CustomFragment.this.getActivity());
            // Resets the query to an empty string and refreshes; returning false keeps
            // SearchView's default close behaviour of clearing and collapsing the field.
            onCreateOptionsInterface.updateQuery("");
            onCreateOptionsInterface.refresh();
            return false;
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Set in onCreateView, so null before the first view is created.
     */
    FirebaseAnalytics mFirebaseAnalytics;
    public LogEventsFireBase logEventsFireBase;
}
