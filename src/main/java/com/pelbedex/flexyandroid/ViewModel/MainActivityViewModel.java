/*
 * Screen-level holder for the main activity. It keeps the global-variables and human-resources
 * LiveData from the shared ApiRepository once they are created, passes other data requests
 * straight to the repository, and owns a connection flag LiveData. The constructor calls the
 * global-variables getter, so that LiveData is created as soon as the view model is. Public fields
 * let callers keep category roots, app, gift and website info and VAT data here too.
 */
package com.pelbedex.flexyandroid.ViewModel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.pelbedex.flexyandroid.api.ApiRepository;
import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.model.Vat;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivityViewModel extends ViewModel {

    private ApiRepository.GlobalVariablesLiveData globalVariablesLiveData;
    private ApiRepository.HumanResourceLiveData humanResourceLiveData;
    private LiveData<Boolean> isConnectionOnTopLiveData;

    public AppInfoCollection appInfo;
    public AppInfoCollection giftInfo;
    public AppInfoCollection websiteInfo;
    public Category rootCategory;
    public Category rootLoyaltyCardsCategory;
    public Category rootProductCategory;
    public Vat vats;

    public ApiRepository.GlobalVariablesLiveData getGlobalVariablesLiveData() {
        if (globalVariablesLiveData == null) {
            globalVariablesLiveData = MyApp.getApiRepository().getGlobalVariables();
        }
        return globalVariablesLiveData;
    }

    public ApiRepository.HumanResourceLiveData getHumanResources(List<Service> servicesFilter) {
        // Only the first call's filter is used. Later calls return the cached object unchanged, so
        // a new filter must go through refreshHumanResources.
        if (humanResourceLiveData == null) {
            humanResourceLiveData = MyApp.getApiRepository().getHumanResources(servicesFilter);
        }
        return humanResourceLiveData;
    }

    public void refreshHumanResources(List<Service> servicesFilter) {
        // Nothing can be refreshed until getHumanResources has created the LiveData, so the call
        // is dropped.
        if (humanResourceLiveData == null) {
            return;
        }
        humanResourceLiveData.refreshServicesFilter(servicesFilter);
    }

    public ApiRepository.FutureBookingLiveData getFutureBookingsLiveData() {
        // Not cached here: each call asks the repository again.
        return MyApp.getApiRepository().getFutureBookingsLiveData();
    }

    public LiveData<List<CustomerPost>> getAllPostLiveData() {
        return MyApp.getApiRepository().getAllPostLiveData();
    }

    public LiveData<Boolean> getIsConnectionOnTopLiveData() {
        if (isConnectionOnTopLiveData == null) {
            isConnectionOnTopLiveData = new IsConnectionOnTopLiveData() {

                private boolean isConnectionOnTop;

                // Makes sure the stored flag is posted on the first activation only; later
                // activations and setter calls post nothing.
                AtomicBoolean started = new AtomicBoolean(false);

                @Override
                public void setIsConnectionOnTopLiveData(boolean isConnectionOnTop) {
                    // Only stores the value; observers see it when onActive first runs.
                    this.isConnectionOnTop = isConnectionOnTop;
                }

                @Override
                protected void onActive() {
                    super.onActive();

                    if (started.compareAndSet(false, true)) {
                        this.postValue(isConnectionOnTop);
                    }
                }
            };

        }
        return isConnectionOnTopLiveData;
    }

    public LiveData<List<CustomerPost>> getCustomerPostLiveData() {
        return MyApp.getApiRepository().getCustomerPostLiveData();
    }

    public MainActivityViewModel() {
        getGlobalVariablesLiveData();
    }


    abstract public static class IsConnectionOnTopLiveData extends LiveData<Boolean> {
        public abstract void setIsConnectionOnTopLiveData(boolean isConnectionOnTop);
    }
}
