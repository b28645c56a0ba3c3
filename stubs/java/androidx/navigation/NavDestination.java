// Stand-in for the androidx.navigation library (not served in a form that runs on support-library fragments).
package androidx.navigation;

import android.util.SparseArray;

/**
 * One destination of the graph: a fragment class with its id, label and outgoing actions.
 */
public class NavDestination {

    /** An &lt;action&gt;: its target destination and the popUpTo options it carries. */
    static final class Action {
        final int destinationId;
        final NavOptions navOptions;

        Action(int destinationId, NavOptions navOptions) {
            this.destinationId = destinationId;
            this.navOptions = navOptions;
        }
    }

    private final int id;
    private final CharSequence label;
    final String className;
    private final SparseArray<Action> actions = new SparseArray<>();

    NavDestination(int id, CharSequence label, String className) {
        this.id = id;
        this.label = label;
        this.className = className;
    }

    public int getId() {
        return id;
    }

    public CharSequence getLabel() {
        return label;
    }

    void putAction(int actionId, Action action) {
        actions.put(actionId, action);
    }

    Action getAction(int actionId) {
        // Looks only at this destination's own actions; the library also searches the parent
        // graph.
        return actions.get(actionId);
    }
}
