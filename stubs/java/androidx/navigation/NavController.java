// Stand-in for the androidx.navigation library (not served in a form that runs on support-library fragments).
package androidx.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation of one NavHostFragment: the graph and its own back stack of destinations. Each
 * destination's fragment is shown in the host's view through the host's child fragment manager.
 * The fragment of the top entry is attached; the ones below it are detached (their view is
 * destroyed, the instance and its state are kept) and attached again when the stack pops back to
 * them.
 */
public class NavController {

    private static final String TAG = "NavController";
    private static final String KEY_BACK_STACK_IDS = "android-support-nav:controller:backStackIds";

    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments);
    }

    private static final class Entry {
        final NavDestination destination;
        final Fragment fragment;
        final Bundle arguments;

        Entry(NavDestination destination, Fragment fragment, Bundle arguments) {
            this.destination = destination;
            this.fragment = fragment;
            this.arguments = arguments;
        }
    }

    private final Fragment host;
    private NavInflater navInflater;
    private NavGraph graph;
    private final ArrayList<Entry> backStack = new ArrayList<>();
    private final List<OnDestinationChangedListener> listeners = new ArrayList<>();

    /** Called by NavHostFragment, which owns this controller. */
    public NavController(Fragment host) {
        this.host = host;
    }

    public NavInflater getNavInflater() {
        if (navInflater == null) {
            navInflater = new NavInflater(host.getContext());
        }
        return navInflater;
    }

    /**
     * Clears the back stack and shows the graph's start destination. Its fragment is in the host's
     * child fragment manager when this returns (callers read it right away, e.g. the title).
     */
    public void setGraph(NavGraph graph) {
        NavDestination start = graph.findNode(graph.getStartDestination());
        if (start == null) {
            throw new IllegalArgumentException("navigation destination " + getName(graph.getStartDestination())
                    + " is not a direct child of this NavGraph");
        }
        this.graph = graph;
        FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
        for (Entry entry : backStack) {
            transaction.remove(entry.fragment);
        }
        backStack.clear();
        Entry entry = newEntry(start, null);
        backStack.add(entry);
        // replace also removes any fragment the manager restored into the host's view.
        transaction.replace(host.getId(), entry.fragment);
        // Its state is not restored anyway: a new graph always starts over at the start destination.
        transaction.commitNowAllowingStateLoss();
        dispatchOnDestinationChanged();
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1).destination;
    }

    public void navigate(int resId, Bundle args) {
        navigate(resId, args, null);
    }

    /**
     * resId is an action of the current destination (or of the graph), or a destination id of the
     * graph. navOptions, when given, replaces the action's own popUpTo. The arguments become the
     * new fragment's arguments.
     */
    public void navigate(int resId, Bundle args, NavOptions navOptions) {
        NavDestination current = backStack.isEmpty() ? graph : getCurrentDestination();
        if (current == null) {
            throw new IllegalStateException("no current navigation node");
        }
        int destinationId = resId;
        NavDestination.Action action = current.getAction(resId);
        if (action == null && current != graph) {
            action = graph.getAction(resId);
        }
        if (action != null) {
            destinationId = action.destinationId;
            if (navOptions == null) {
                navOptions = action.navOptions;
            }
        }
        NavDestination node = graph.findNode(destinationId);
        if (node == null) {
            throw new IllegalArgumentException("navigation destination " + getName(destinationId)
                    + (action != null ? " referenced from action " + getName(resId) : "")
                    + " is unknown to this NavController");
        }
        FragmentManager fragmentManager = host.getChildFragmentManager();
        if (fragmentManager.isStateSaved()) {
            Log.i(TAG, "Ignoring navigate() call: FragmentManager has already saved its state");
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Entry top = backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
        // Only popUpTo and popUpToInclusive are read from navOptions here. The library also
        // applies its launchSingleTop flag and its enter and exit animations.
        if (navOptions != null && navOptions.popUpTo != 0) {
            popEntries(transaction, navOptions.popUpTo, navOptions.popUpToInclusive);
        }
        if (top != null && !backStack.isEmpty() && backStack.get(backStack.size() - 1) == top) {
            transaction.detach(top.fragment);
        }
        // The new fragment gets args alone. The library instead merges the action's and the
        // destination's default arguments into them.
        Entry entry = newEntry(node, args);
        backStack.add(entry);
        transaction.add(host.getId(), entry.fragment);
        // Not commitNow: navigate() is also called from a destination's own lifecycle callbacks,
        // while the host's fragment manager is executing; the commit runs on the next loop.
        transaction.commit();
        dispatchOnDestinationChanged();
    }

    /** Same as popBackStack(): false at the start destination. */
    public boolean navigateUp() {
        return popBackStack();
    }

    /** Goes back to the previous destination; false at the start destination. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        FragmentManager fragmentManager = host.getChildFragmentManager();
        if (fragmentManager.isStateSaved()) {
            Log.i(TAG, "Ignoring popBackStack() call: FragmentManager has already saved its state");
            return false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(backStack.remove(backStack.size() - 1).fragment);
        transaction.attach(backStack.get(backStack.size() - 1).fragment);
        transaction.commit();
        dispatchOnDestinationChanged();
        return true;
    }

    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        listeners.add(listener);
        if (!backStack.isEmpty()) {
            Entry top = backStack.get(backStack.size() - 1);
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }

    /** The graph id followed by the ids of the back stack, bottom first. */
    public Bundle saveState() {
        // This stub always returns a Bundle. The library returns null when there is nothing to
        // save.
        int[] ids = new int[backStack.size() + 1];
        ids[0] = graph != null ? graph.getId() : 0;
        for (int i = 0; i < backStack.size(); i++) {
            ids[i + 1] = backStack.get(i).destination.getId();
        }
        Bundle state = new Bundle();
        state.putIntArray(KEY_BACK_STACK_IDS, ids);
        return state;
    }

    /** Builds nothing: the app calls it and ignores the result. */
    public Object createDeepLink() {
        // The library returns a NavDeepLinkBuilder here.
        return new Object();
    }

    private Entry newEntry(NavDestination node, Bundle args) {
        return new Entry(node, Fragment.instantiate(host.getContext(), node.className, args), args);
    }

    /** Removes the entries above destinationId (and itself when inclusive); none if it is not on the stack. */
    private void popEntries(FragmentTransaction transaction, int destinationId, boolean inclusive) {
        int index = backStack.size() - 1;
        while (index >= 0 && backStack.get(index).destination.getId() != destinationId) {
            index--;
        }
        if (index < 0) {
            Log.i(TAG, "Ignoring popUpTo destination " + getName(destinationId) + " as it was not found on the back stack");
            return;
        }
        int keep = inclusive ? index : index + 1;
        while (backStack.size() > keep) {
            transaction.remove(backStack.remove(backStack.size() - 1).fragment);
        }
    }

    private void dispatchOnDestinationChanged() {
        Entry top = backStack.get(backStack.size() - 1);
        for (OnDestinationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }

    private String getName(int id) {
        try {
            return host.getResources().getResourceName(id);
        } catch (RuntimeException e) {
            return Integer.toString(id);
        }
    }
}
