// Stand-in for the android.arch.lifecycle 1.x ViewModelProviders (extensions, not served for this support-library app).
package android.arch.lifecycle;

import android.support.v4.app.Fragment;

public class ViewModelProviders {
    public static ViewModelProvider of(Fragment fragment) {
        return new ViewModelProvider(fragment);
    }
}
