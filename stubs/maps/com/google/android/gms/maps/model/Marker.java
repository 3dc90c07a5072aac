// Stand-in for the Google Maps SDK, which is not served for support-library fragments: only the
// members the app calls; it shows a plain placeholder and keeps the markers and camera it is given.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
