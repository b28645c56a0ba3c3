// Stand-in for the android.arch.lifecycle 1.x ViewModel (not served for this support-library app).
package android.arch.lifecycle;

public abstract class ViewModel {
    /** Called when the owner the model belongs to is destroyed. */
    protected void onCleared() {
    }
}
