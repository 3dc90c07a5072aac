// Stand-in for the Google Maps SDK, which is not served for support-library fragments: only the
// members the app calls; it shows a plain placeholder and keeps the markers and camera it is given.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * No clamping or wrapping, unlike the SDK.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
