// Stand-in for the Firebase Instance ID result (not served for this support-library app).
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * Lacks the SDK's getId().
     */
    String getToken();
}
