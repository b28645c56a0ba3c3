// Stand-in for the androidx.navigation library (not served in a form that runs on support-library fragments).
package androidx.navigation;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds the NavController a NavHostFragment put on its view, from that view or any view inside it.
 */
public final class Navigation {

    /** Tag key: the id nav_controller_view_tag of stubs/res, looked up once in the app's package. */
    private static int tagKey;

    private Navigation() {
    }

    public static NavController findNavController(View view) {
        View current = view;
        while (current != null) {
            Object controller = current.getTag(getTagKey(current));
            if (controller instanceof NavController) {
                return (NavController) controller;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }

    public static void setViewNavController(View view, NavController controller) {
        view.setTag(getTagKey(view), controller);
    }

    private static int getTagKey(View view) {
        if (tagKey == 0) {
            tagKey = view.getResources().getIdentifier("nav_controller_view_tag", "id", view.getContext().getPackageName());
        }
        return tagKey;
    }
}
