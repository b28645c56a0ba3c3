// Stand-in for the android.arch.lifecycle 1.x Transformations (not served for this support-library app): switchMap only.
package android.arch.lifecycle;

import android.arch.core.util.Function;

public class Transformations {
    /**
     * Each value of trigger is turned by func into a LiveData whose values the result then
     * carries; the previously returned LiveData is no longer followed. Sources are only observed
     * while the result has active observers.
     */
    public static <X, Y> LiveData<Y> switchMap(LiveData<X> trigger, final Function<X, LiveData<Y>> func) {
        final SwitchMapLiveData<Y> result = new SwitchMapLiveData<>();
        result.trigger = result.new Source<X>(trigger, new Observer<X>() {
            @Override
            public void onChanged(X x) {
                LiveData<Y> newLiveData = func.apply(x);
                if (result.inner != null && result.inner.liveData == newLiveData) {
                    return;
                }
                if (result.inner != null) {
                    result.inner.unplug();
                }
                result.inner = newLiveData == null ? null : result.new Source<Y>(newLiveData, result::setValue);
                if (result.inner != null && result.hasActive) {
                    result.inner.plug();
                }
            }
        });
        return result;
    }

    private static class SwitchMapLiveData<Y> extends MutableLiveData<Y> {
        Source<?> trigger;
        Source<Y> inner;
        boolean hasActive;

        @Override
        protected void onActive() {
            hasActive = true;
            trigger.plug();
            if (inner != null) {
                inner.plug();
            }
        }

        @Override
        protected void onInactive() {
            hasActive = false;
            trigger.unplug();
            if (inner != null) {
                inner.unplug();
            }
        }

        /** Follows one source, passing on only the values it has not passed on yet. */
        class Source<V> implements Observer<V> {
            final LiveData<V> liveData;
            final Observer<V> observer;
            int version = -1;

            Source(LiveData<V> liveData, Observer<V> observer) {
                this.liveData = liveData;
                this.observer = observer;
            }

            void plug() {
                liveData.observeForever(this);
            }

            void unplug() {
                liveData.removeObserver(this);
            }

            @Override
            public void onChanged(V v) {
                if (version != liveData.getVersion()) {
                    version = liveData.getVersion();
                    observer.onChanged(v);
                }
            }
        }
    }
}
