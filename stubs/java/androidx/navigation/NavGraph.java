// Stand-in for the androidx.navigation library (not served in a form that runs on support-library fragments).
package androidx.navigation;

import android.util.SparseArray;

/**
 * A flat graph: its direct child destinations, and the one navigation starts at. Actions declared
 * directly under &lt;navigation&gt; are the graph's own (global actions).
 */
public class NavGraph extends NavDestination {

    private final SparseArray<NavDestination> nodes = new SparseArray<>();
    private int startDestination;

    NavGraph(int id, CharSequence label) {
        super(id, label, null);
    }

    public void setStartDestination(int startDestId) {
        startDestination = startDestId;
    }

    int getStartDestination() {
        return startDestination;
    }

    void addDestination(NavDestination node) {
        // An id of 0 is accepted here; the library throws.
        nodes.put(node.getId(), node);
    }

    NavDestination findNode(int destinationId) {
        return nodes.get(destinationId);
    }
}
