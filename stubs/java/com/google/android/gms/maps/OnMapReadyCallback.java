// Stand-in for the Google Maps SDK OnMapReadyCallback (the served Maps 17 is built on androidx fragments, which this support-library app cannot hold).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
