/*
 * Keeps one booking-times LiveData for a screen. getBookingTimeLiveData asks the shared
 * ApiRepository for a new one from the first possible day, services, resource id and date, and
 * refreshBookingTimes then asks that same object to reload for another date.
 */
package com.pelbedex.flexyandroid.ViewModel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.pelbedex.flexyandroid.api.ApiRepository;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.List;

public class BookDateViewModel extends ViewModel {
    private ApiRepository.BookingTimesMutableData bookingTimeLiveData;
    private String firstPossibleDay;
    private List<Service> services;

    public LiveData<ApiRepository.BookingTimesPerDateResult> getBookingTimeLiveData(
            String firstPossibleDay, List<Service> services,
            Long humanResourcesId, String date) {
        // Stored, but nothing in this class reads it back.
        this.firstPossibleDay = firstPossibleDay;
        this.services = services;
        // Each call swaps in a new object, so refreshes reach only the latest one.
        bookingTimeLiveData = MyApp.getApiRepository().getBookingTimesPerDateLiveData(
                firstPossibleDay, services,
                humanResourcesId, date);
        return bookingTimeLiveData;
    }
    public void refreshBookingTimes(String newDate) {
        // Needs getBookingTimeLiveData to run first; before that the field is null and this
        // throws.
        bookingTimeLiveData.refreshBookingTimesForWeek(newDate);
    }

}
