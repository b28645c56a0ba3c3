// Stand-in for the android.arch.lifecycle 1.x MutableLiveData (livedata-core, not served for this support-library app).
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
