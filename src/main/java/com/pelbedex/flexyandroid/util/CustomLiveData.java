/*
 * A MutableLiveData whose values report whether they are still refreshing. observeOnce and
 * observeAll wrap the caller's observer so it only sees non-null values that are not refreshing.
 * observeOnce detaches after the first such value, and plain observe passes every value through
 * but logs an error on each call.
 */
package com.pelbedex.flexyandroid.util;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CustomLiveData<T extends IsLiveDataRefreshingInterface> extends MutableLiveData<T> {
    private static final String LOGTAG = CustomLiveData.class.getSimpleName();

    @MainThread
    public void observeOnce(@NonNull LifecycleOwner owner, final Observer<T> observer) {

        // Inside the anonymous class, "this" is the wrapper, so removeObserver removes the
        // registered wrapper; the caller's observer was never registered itself.
        Observer<T> customObserver = new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (t != null && !t.getIsRefreshing()) {
                    observer.onChanged(t);
                    removeObserver(this);
                }
            }
        };
        super.observe(owner, customObserver);
    }

    @MainThread
    public void observeAll(@NonNull LifecycleOwner owner, final Observer<T> observer) {
        // The wrapping lambda is not returned, so removeObserver(observer) cannot find it; it goes
        // only through removeObservers(owner) or the owner's lifecycle end.
        super.observe(owner, t -> {
            if (t != null && !t.getIsRefreshing()) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, Observer<T> observer) {
        super.observe(owner, observer);
        LogMe.e(LOGTAG, "Should not use observe() " +
                "but observeAll() (except if you want to show cache version first)");
    }
}
