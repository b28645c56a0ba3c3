// Stand-in for the Google Maps SDK CameraUpdateFactory (the served Maps 17 is built on androidx fragments, which this support-library app cannot hold).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Works before maps initialization, unlike the SDK.
        return new CameraUpdate(latLng, zoom);
    }
}
