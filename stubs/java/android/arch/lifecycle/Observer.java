// Stand-in for the android.arch.lifecycle 1.x Observer (livedata-core, not served for this support-library app).
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
