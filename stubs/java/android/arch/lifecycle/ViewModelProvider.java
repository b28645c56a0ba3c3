// Stand-in for the android.arch.lifecycle 1.x ViewModelProvider (not served for this support-library app): one model per owner and class, cleared when the owner is destroyed.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProvider {
    private static final Map<LifecycleOwner, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();

    private final Map<Class<?>, ViewModel> store;

    ViewModelProvider(final LifecycleOwner owner) {
        Map<Class<?>, ViewModel> existing = STORES.get(owner);
        if (existing == null) {
            final Map<Class<?>, ViewModel> created = new HashMap<>();
            existing = created;
            STORES.put(owner, created);
            owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        STORES.remove(source);
                        for (ViewModel model : created.values()) {
                            model.onCleared();
                        }
                        created.clear();
                    }
                }
            });
        }
        store = existing;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel model = store.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
