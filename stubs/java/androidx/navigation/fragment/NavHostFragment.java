// Stand-in for the androidx.navigation library (not served in a form that runs on support-library fragments).
package androidx.navigation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * Hosts a NavController: the destinations' fragments are shown in this fragment's view, through
 * its child fragment manager, and the controller is put on that view for Navigation to find.
 */
public class NavHostFragment extends Fragment {

    private final NavController navController = new NavController(this);

    /**
     * The controller of the host itself, of the host a fragment is inside, of a host child of the
     * fragment, or of the host whose view is (or holds) the fragment's view.
     */
    public static NavController findNavController(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (f instanceof NavHostFragment) {
                return ((NavHostFragment) f).navController;
            }
        }
        View view = fragment.getView();
        if (view != null) {
            return Navigation.findNavController(view);
        }
        // Before the fragment's onCreateView has returned, its view is not set yet.
        if (fragment.isAdded()) {
            // The library does not look at child fragments; this lets a fragment reach its host
            // before its own view exists.
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof NavHostFragment) {
                    return ((NavHostFragment) child).navController;
                }
            }
        }
        throw new IllegalStateException("Fragment " + fragment + " does not have a NavController set");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // The destinations' fragments go in this view: it carries the host's own id.
        frameLayout.setId(getId());
        Navigation.setViewNavController(frameLayout, navController);
        return frameLayout;
    }
}
