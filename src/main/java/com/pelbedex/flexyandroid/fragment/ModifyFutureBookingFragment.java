/*
 * Lists the customer's future bookings, each matched with its sale, and lets the user cancel one
 * or, when date changing is enabled, reschedule it. Two LiveData streams feed it: global variables
 * with sales refreshed, and the future bookings. Each stream sets its done flag and calls
 * refresh(), which returns until both have arrived and then rebuilds the adapter from scratch on
 * every later emission. A "CLICK_ACTION" click opens a dialog: an unsold booking can be deleted
 * through the API, after which the screen goes back, while a sold one offers to phone the site
 * instead.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.ModifyFutureBookingAdapter;
import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

public class ModifyFutureBookingFragment extends CustomFragment {

    private static final String LOGTAG = ModifyFutureBookingFragment.class.getSimpleName();

    @BindView(R.id.modify_future_booking_recycler_view)
    RecyclerView modifyServiceRecyclerView;

    View rootView;
    GlobalVariables globalVariables;
    HistoryBookingVariables historyBookingVariables;
    MainActivityViewModel mainActivityViewModel;
    boolean isLoading;
    /**
     * Set to true by the two observers; refresh() needs both.
     */
    boolean globalVariablesDone, bookingsDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.modify_future_booking_fragment, container, false);
        ButterKnife.bind(this, rootView);

        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        toggleIsLoading(true);

        // On first creation both flags are false, so this returns at once. If the view is
        // recreated for the same fragment instance, the fields still hold the earlier data and the
        // list redraws immediately.
        refresh();

        // Observes the LiveData returned by refreshSales(); each emission replaces the stored
        // variables.
        mainActivityViewModel.getGlobalVariablesLiveData().refreshSales().observe(this, globalVariables -> {

            LogMe.i(LOGTAG, "Global variables is set !");

            this.globalVariables = globalVariables;
            globalVariablesDone = true;

            refresh();
        });

        mainActivityViewModel.getFutureBookingsLiveData().observe(this, historyBookingVariables -> {

            LogMe.i(LOGTAG, "Booking is set !");
            bookingsDone = true;
            this.historyBookingVariables = historyBookingVariables;

            refresh();
        });
    }

    private void refresh() {

        if (!bookingsDone || !globalVariablesDone)
            return;

        // The loading indicator is hidden only once the global variables report that they are not
        // refreshing; otherwise it waits for a later emission.
        if (!globalVariables.getIsRefreshing())
            toggleIsLoading(false);

        // Building the list is refused with an exception whenever date changing is enabled.
        if (MyApp.shouldKeepDateChangeFunctionnality())
            throw new RuntimeException("Cannot do that otherwise if this fragment is opened, it's not possible to book a service");

        // Customer sales
        for (Booking booking : historyBookingVariables.futureBookings) {

            long bookingId = booking.id;

            for (Sale sale : globalVariables.salesVariables.sales) {

                // The null check comes first, because comparing a null boxed bookingId with the
                // primitive id would throw on unboxing.
                if (sale.bookingId != null && bookingId == sale.bookingId) {

                    booking.sale = sale;
                    LogMe.i(LOGTAG, "CustomerSales for booking !" + historyBookingVariables.futureBookings);
                    break;
                }
            }
        }

        ModifyFutureBookingAdapter modifyFutureBookingAdapter = new ModifyFutureBookingAdapter(this, historyBookingVariables.futureBookings, globalVariables);
        // Each refresh installs a new adapter, and every item click comes back through
        // onFutureBookingClick.
        setAdapter(modifyServiceRecyclerView, modifyFutureBookingAdapter, (booking, action) -> onFutureBookingClick(booking, action));

        modifyServiceRecyclerView.setNestedScrollingEnabled(false);
    }

    private void onFutureBookingClick(Booking booking, String action) {

        if (action.equals("CLICK_ACTION")) {

            LogMe.i(LOGTAG, "Cancel  Future Booking");
            // The id goes to the API as a String, and whether the sale is sold decides which
            // dialog appears.
            displayDialogCancelFutureBooking(booking.getId().toString(),booking.isSaleSold());

        } else if (MyApp.shouldKeepDateChangeFunctionnality()) {

            LogMe.i(LOGTAG, "Reschedule Future Booking");
            Bundle bundle = new Bundle();
            bundle.putSerializable("future_booking", booking);
            navigate(R.id.modifyFutureBookingToBookingParams, bundle);
            LogMe.i(LOGTAG, "Future Booking" + booking);
        }
    }


    private void cancelFutureBooking(String idBooking) {

        ApiResponse<Void> apiResponse = new ApiResponse<>(false);
        apiResponse.customCall(ApiResponse.getApi().deleteBooking(idBooking), new ApiInterface<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The screen only goes back on success; no handler is given for failure here.
                goBack();
                Log.i(LOGTAG, " future booking cancel");
            }
        });

    }

    private void displayDialogCancelFutureBooking(String idBooking, boolean isSold) {

        if (!isSold) {
            Util.getAlertDialog(getContext(), R.string.popup_modify_future_booking_warning, () -> cancelFutureBooking(idBooking)).show();
        } else {
            Util.getAlertDialog(getContext(), R.string.popup_cancel_future_booking_not_available,
                    () -> Util.phone(getContext(), globalVariables.site.getPhoneNumberWithoutSpace())).show();
        }
    }

}
