// Stand-in for the Google Maps SDK LatLng (the served Maps 17 is built on androidx fragments, which this support-library app cannot hold).
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given; the SDK clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
