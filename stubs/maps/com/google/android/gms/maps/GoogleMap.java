// Stand-in for the Google Maps SDK, which is not served for support-library fragments: only the
// members the app calls; it shows a plain placeholder and keeps the markers and camera it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    /**
     * Null until moveCamera is called in this stub, unlike the SDK, which always reports the
     * current camera.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Not in the real SDK: what the map would draw, for tests and the start command. */
    public List<Marker> getMarkers() {
        return markers;
    }
}
