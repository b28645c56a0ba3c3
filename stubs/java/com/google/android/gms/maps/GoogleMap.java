// Stand-in for the Google Maps SDK GoogleMap (the served Maps 17 is built on androidx fragments, which this support-library app cannot hold): draws nothing, keeps the markers and the last camera it was given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        // Only stored; the SDK animates the camera.
        camera = update;
    }

    /** The markers added so far, oldest first (not part of the real SDK: lets tests read the map). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
