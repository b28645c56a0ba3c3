// Stand-in for the androidx.navigation library (not served in a form that runs on support-library fragments).
package androidx.navigation;

/**
 * Options of a navigation: only popUpTo is used (0 means no pop).
 */
public final class NavOptions {

    final int popUpTo;
    final boolean popUpToInclusive;

    NavOptions(int popUpTo, boolean popUpToInclusive) {
        this.popUpTo = popUpTo;
        this.popUpToInclusive = popUpToInclusive;
    }

    public static final class Builder {

        private int popUpTo;
        private boolean popUpToInclusive;

        public Builder() {
        }

        /**
         * Before navigating, pops the back stack down to the given destination, and that
         * destination too when inclusive is true.
         */
        public Builder setPopUpTo(int destinationId, boolean inclusive) {
            popUpTo = destinationId;
            popUpToInclusive = inclusive;
            return this;
        }

        public NavOptions build() {
            return new NavOptions(popUpTo, popUpToInclusive);
        }
    }
}
