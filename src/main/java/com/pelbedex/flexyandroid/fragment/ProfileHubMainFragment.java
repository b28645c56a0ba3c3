/*
 * Draws the overview tab from two sources observed independently: the global variables (loyalty
 * card, cure items) and the bookings (coming, past, gift items). Each callback stores its value,
 * sets its flag and calls refresh(). refresh() draws nothing until both sources have arrived, and
 * after that redraws every section on any later update. Sections go through showSection(), which
 * hides the title and list when empty and attaches a click listener only where one is given.
 */
package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.CureBookingAdapter;
import com.pelbedex.flexyandroid.adapter.FutureBookingAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.adapter.GiftAdapter;
import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

import java.util.List;

/**
 * Overview tab of the profile hub: the coming bookings (a tap opens their cancellation screen), the
 * past bookings, the cure sessions left (each with a button to book one), the gift items and the
 * active loyalty card. A section without anything to show is hidden.
 */
public class ProfileHubMainFragment extends CustomFragment {

    private final static String LOGTAG = ProfileHubMainFragment.class.getSimpleName();

    @BindView(R.id.profile_hub_main_loyalty_card)                   TextView loyaltyCardTextView;
    @BindView(R.id.profile_hub_main_future_booking_title)           TextView futureBookingTitleTextView;
    @BindView(R.id.profile_hub_main_future_booking_recycler_view)   RecyclerView futureBookingRecyclerView;
    @BindView(R.id.profile_hub_main_past_booking_title)             TextView pastBookingTitleTextView;
    @BindView(R.id.profile_hub_main_past_booking_recycler_view)     RecyclerView pastBookingRecyclerView;
    @BindView(R.id.profile_hub_main_cure_title)                     TextView cureTitleTextView;
    @BindView(R.id.profile_hub_main_cure_recycler_view)             RecyclerView cureRecyclerView;
    @BindView(R.id.profile_hub_main_gift_title)                     TextView giftTitleTextView;
    @BindView(R.id.profile_hub_main_gift_recycler_view)             RecyclerView giftRecyclerView;

    /**
     * The latest values from each source, read by refresh() only once both flags are set.
     */
    GlobalVariables globalVariables;
    HistoryBookingVariables historyBookingVariables;
    /**
     * The sections are drawn once both the global variables (cure items, loyalty card) and the
     * bookings have arrived, in whichever order they come.
     */
    boolean globalVariablesDone, bookingsDone;

    MainActivityViewModel mainActivityViewModel;
    View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.profile_hub_main_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The loading state ends in refresh() once both sources have arrived; if either never
        // arrives, it stays on.
        toggleIsLoading(true);

        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            globalVariablesDone = true;
            refresh();
        });

        mainActivityViewModel.getFutureBookingsLiveData().observe(this, historyBookingVariables -> {
            LogMe.i(LOGTAG, "Bookings are set !");
            this.historyBookingVariables = historyBookingVariables;
            bookingsDone = true;
            refresh();
        });
    }

    private void refresh() {
        // If the bookings arrive first, they set only bookingsDone and return here; the global
        // variables then complete the pair, and the draw happens in their callback.
        if (!globalVariablesDone || !bookingsDone) {
            return;
        }
        toggleIsLoading(false);

        // The card line reads the label, " : ", then the title computed from the global variables;
        // no active card hides it.
        loyaltyCardTextView.setVisibility(globalVariables.activeLoyaltyCard == null ? View.GONE : View.VISIBLE);
        if (globalVariables.activeLoyaltyCard != null) {
            loyaltyCardTextView.setText(globalVariables.activeLoyaltyCard.label + " : " + globalVariables.activeLoyaltyCard.getTitle(globalVariables));
        }

        // A tap on a coming booking navigates to profileHubToModifyFutureBooking; the clicked
        // booking itself is not passed on.
        showSection(futureBookingTitleTextView, futureBookingRecyclerView, historyBookingVariables.futureBookings,
                new FutureBookingAdapter(this, historyBookingVariables.futureBookings, globalVariables),
                (booking, action) -> navigate(R.id.profileHubToModifyFutureBooking));
        // Past bookings share the coming-bookings adapter but are set without a click listener.
        showSection(pastBookingTitleTextView, pastBookingRecyclerView, historyBookingVariables.pastBookings,
                new FutureBookingAdapter(this, historyBookingVariables.pastBookings, globalVariables), null);
        // castList turns the cure items into a List<Object>, the item type CureBookingAdapter
        // takes, so onClickCure has to check each object's real type.
        List<Object> cureItems = Util.castList(globalVariables.salesVariables.cureItems);
        showSection(cureTitleTextView, cureRecyclerView, cureItems,
                new CureBookingAdapter(this, cureItems, globalVariables), this::onClickCure);
        showSection(giftTitleTextView, giftRecyclerView, historyBookingVariables.giftItems,
                new GiftAdapter(this, historyBookingVariables.giftItems, globalVariables), null);
    }

    private <C, VH extends GenericRecyclerViewHolder> void showSection(TextView titleTextView, RecyclerView recyclerView, List<?> items,
                                                                       GenericRecyclerViewAdapter<C, VH> adapter,
                                                                       GenericRecyclerViewAdapter.ItemClickListener<C> itemListener) {
        // The title and list are shown or hidden together, and the adapter is set even for an
        // empty, hidden section.
        int visibility = items.isEmpty() ? View.GONE : View.VISIBLE;
        titleTextView.setVisibility(visibility);
        recyclerView.setVisibility(visibility);
        // A null listener picks the setAdapter overload that takes none.
        if (itemListener == null) {
            setAdapter(recyclerView, adapter);
        } else {
            setAdapter(recyclerView, adapter, itemListener);
        }
    }

    /**
     * The book button of a cure service reports that service: one session of it goes to the
     * booking (the booking screens make it free while cure sessions are left).
     */
    private void onClickCure(Object object, String action) {
        // Only the CLICK_ACTION of a CureItemToService books a session; other actions, or other
        // objects, are ignored.
        if (!GenericRecyclerViewHolder.CLICK_ACTION.equals(action) || !(object instanceof CureItemToService)) {
            return;
        }
        // The cure item holds only a service id, so the service is looked up among the global
        // variables' items of TYPE_SERVICE.
        Service service = globalVariables.findItemOrCategory(((CureItemToService) object).serviceId, Consts.TYPE_SERVICE);
        LogMe.i(LOGTAG, "Book a cure session : " + service);
        // The service is added to the kept sale calculation before navigating to the booking
        // parameters screen.
        MyApp.getPrefKit().getSaleCalculation().addBufferedService(service);
        navigate(R.id.profileHubToBookingParams);
    }
}
