// Stand-in for the androidx.navigation library (not served in a form that runs on support-library fragments).
package androidx.navigation;

import android.os.Bundle;

/**
 * An action id and the arguments to pass along it, as generated in the *Directions classes.
 */
public interface NavDirections {

    int getActionId();

    Bundle getArguments();
}
