/*
 * Wraps a support map fragment: onCreate asks for the map, onMapReady stores it and tells the host
 * through MapSetupSuccessCallback. Until then the map is null and createMarker and
 * moveCameraPosition do nothing, so the host should draw markers or move the camera only after
 * that callback.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taltedor.vloyalty.dao.ShopLocationDao;
import com.taltedor.vloyalty.manager.StoreLocationManager;

/**
 * The shop map: one marker per shop of the chosen brand; tells its host once the map is ready.
 */
public class GoogleMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    public interface MapSetupSuccessCallback {
        void onMapSuccessSetup();
    }

    private GoogleMap mGoogleMap;
    /**
     * Must be set before the map becomes ready; onMapReady runs once, so a callback set later is
     * never called.
     */
    private MapSetupSuccessCallback mMapSetupSuccessCallback;

    public static GoogleMapFragment newInstance() {
        GoogleMapFragment fragment = new GoogleMapFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setMapSuccessSetupCallback(MapSetupSuccessCallback callback) {
        mMapSetupSuccessCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map arrives later through onMapReady, not at once.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (mMapSetupSuccessCallback != null) {
            mMapSetupSuccessCallback.onMapSuccessSetup();
        }
    }

    /**
     * Does nothing until the map is ready; onMapReady tells the host when it is.
     */
    public void createMarker(int brandId) {
        if (mGoogleMap == null) {
            return;
        }
        // Every marker already on the map is removed first, so switching brands replaces the
        // markers rather than adding to them.
        mGoogleMap.clear();
        for (ShopLocationDao shop : StoreLocationManager.getInstance().getShopList(brandId)) {
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(shop.getStoreLatitude(), shop.getStoreLongitude()))
                    .title(shop.getStoreName()));
        }
    }

    /**
     * Only builds the position and never touches the map, so it works even before the map is
     * ready.
     */
    public CameraPosition getCameraPosition(LatLng latLng, float zoom) {
        return new CameraPosition.Builder().target(latLng).zoom(zoom).build();
    }

    public void moveCameraPosition(CameraPosition cameraPosition) {
        if (mGoogleMap != null) {
            // moveCamera jumps to the position at once, with no animation.
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
