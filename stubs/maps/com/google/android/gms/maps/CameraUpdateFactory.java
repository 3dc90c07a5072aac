// Stand-in for the Google Maps SDK, which is not served for support-library fragments: only the
// members the app calls; it shows a plain placeholder and keeps the markers and camera it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    /**
     * Needs no initialized map, unlike the SDK.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
