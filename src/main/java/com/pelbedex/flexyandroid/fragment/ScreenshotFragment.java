package com.pelbedex.flexyandroid.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.util.Consts;
import com.pelbedex.flexyandroid.util.ConstsFake;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Debug screen of the screenshot mode (shouldShowScreenshotFragment): each button opens a screen
 * of the app filled with fake data, ready to be captured. It needs the loaded catalogue.
 */
public class ScreenshotFragment extends CustomFragment {

    private static final String LOGTAG = ScreenshotFragment.class.getSimpleName();

    View rootView;
    GlobalVariables globalVariables;
    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.screenshot_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // The view model is scoped to this fragment, not to the activity.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Buttons 1 and 3 read globalVariables. The field stays null until the first value
        // arrives, and no loading state covers that wait.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
        });
    }

    /**
     * The book date screen with the fake times of the current week.
     */
    @OnClick(R.id.screenshot_button_1)
    public void onButtonBookDate() {
        Bundle bundle = new Bundle();
        // The book date screen reads its times from this extra instead of the server.
        bundle.putSerializable(Consts.EXTRA_FAKE_BOOKING_TIMES, getFakeBookingTimes());
        navigate(R.id.bookDate, bundle);
    }

    @OnClick(R.id.screenshot_button_2)
    public void onButtonVoucherCreation() {
        navigate(R.id.voucherSelection);
    }

    /**
     * The basket holding a fake booking of the first bookable service on the screenshot day, and
     * the first product.
     */
    @OnClick(R.id.screenshot_button_3)
    public void onButtonFinalConfirmation() {
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        // The sale calculation from the pref kit is emptied first, so the basket holds only the
        // fake service and the product.
        saleCalculation.removeAllPayableObjects();
        // The index into the week's days is SCREENSHOT_CURRENT_DAY_NB, with Monday at index 0.
        saleCalculation.replaceServices(ConstsFake.getBookingViewResponse(ConstsFake.getService(globalVariables), getWeekDayIds().get(Consts.SCREENSHOT_CURRENT_DAY_NB)));
        saleCalculation.addPayableObject(globalVariables.getPayableObject(ConstsFake.getProduct(globalVariables)));
        navigate(R.id.finalConfirmation);
    }

    /**
     * The photo taker showing its fixed picture instead of the animation.
     */
    @OnClick(R.id.screenshot_button_4)
    public void onButtonPhotoTaker() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(Consts.EXTRA_PHOTO_TAKER_FIXED_IMAGE, true);
        navigate(R.id.photoTaker, bundle);
    }

    /**
     * The days of the current week (Monday first), as the book date screen shows them.
     */
    private List<String> getWeekDayIds() {
        return StringKit.getWeekDates(StringKit.convertToDateyyyyMMdd(StringKit.getCurrentMonday()));
    }

    /**
     * Every day of the current week, as the book date screen needs them all. The days before the
     * screenshot day (index SCREENSHOT_CURRENT_DAY_NB, the one the screen selects) have no time
     * left; the others have the half-hours from 9h to 18h at the first bookable service's price,
     * 20 % off from 14h.
     */
    private HashMap<String, List<BookingTime>> getFakeBookingTimes() {
        Service service = ConstsFake.getService(globalVariables);
        HashMap<String, List<BookingTime>> bookingTimesPerDate = new HashMap<>();
        List<String> dayIds = getWeekDayIds();
        for (int i = 0; i < dayIds.size(); i++) {
            List<BookingTime> bookingTimes = new ArrayList<>();
            // On days before the screenshot day this loop does not run, but an empty list is still
            // put, so every day of the week has a key. Other days get hours 9 to 17 at :00 and
            // :30: 18 times, the last at 17:30.
            for (int hour = 9; hour < 18 && i >= Consts.SCREENSHOT_CURRENT_DAY_NB; hour++) {
                // From 14h the discount is 20 %, so 8 of the 18 daily times are discounted (14h,
                // 15h, 16h and 17h, twice each).
                float discountPercent = hour >= 14 ? 20f : 0f;
                float price = StringKit.applyDiscount(service.getFinalPrice(), discountPercent);
                bookingTimes.add(new BookingTime(hour, 0, discountPercent, price));
                bookingTimes.add(new BookingTime(hour, 30, discountPercent, price));
            }
            bookingTimesPerDate.put(dayIds.get(i), bookingTimes);
        }
        return bookingTimesPerDate;
    }
}
