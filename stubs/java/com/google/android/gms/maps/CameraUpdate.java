// Stand-in for the Google Maps SDK CameraUpdate (the served Maps 17 is built on androidx fragments, which this support-library app cannot hold).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
