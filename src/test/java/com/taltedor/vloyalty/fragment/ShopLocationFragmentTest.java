/*
 * Drives the shop-location tab of MainActivity under Robolectric. The first test grants location
 * permission and waits for the brand and shop lists to fill. It then checks that the selected
 * brand, the listed shops and the map markers stay in step, and that tapping a shop moves the map
 * camera. The second test leaves permission ungranted and checks that the tab leaves the shown
 * fragment in place. The helpers turn RecyclerView rows and map markers into lists, so a whole
 * screen compares in one assertEquals.
 */
package com.taltedor.vloyalty.fragment;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h760dp")  // a phone's height: two shops fit under the map
public class ShopLocationFragmentTest extends AppTestBase {

    @Test
    public void brandsListTheirShopsAndMarkersAndATappedShopCentresTheMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = startSignedIn();
        ShopLocationFragment shops = openTab(main, R.id.btnShopLocation, ShopLocationFragment.class);
        RecyclerView brands = shops.getView().findViewById(R.id.rcBrand);
        RecyclerView stores = shops.getView().findViewById(R.id.rcStore);
        // Both conditions are needed. The brand count arrives with the data, but the second shop
        // row exists only once the store list has been laid out, and texts() reads laid-out rows
        // only.
        waitFor(() -> brands.getAdapter().getItemCount() == 3 && stores.findViewHolderForAdapterPosition(1) != null);
        assertEquals(asList("Sakura Buffet", "Hot Pot House", "Noodle Corner"), texts(brands, R.id.tvBrandName));
        // The first brand starts selected, so its shops are listed before any tap.
        assertEquals(asList(true, false, false), selected(brands));
        assertEquals(asList("Sakura Buffet Siam Paragon", "Sakura Buffet Central Ladprao"), texts(stores, R.id.tvShopName));
        GoogleMap map = mapOf(shops);
        // Markers compare in the order they were added, which has to match the order of the shop
        // list.
        assertEquals(asList("Sakura Buffet Siam Paragon", "Sakura Buffet Central Ladprao"), titles(map));

        clickRow(brands, 1);
        // Selection and shop list change after the tap has been handled, so each is awaited. The
        // markers are then checked without waiting, so they must be replaced no later than the
        // list.
        waitFor(() -> selected(brands).equals(asList(false, true, false)));
        waitFor(() -> texts(stores, R.id.tvShopName).equals(asList("Hot Pot House Silom", "Hot Pot House Mega Bangna")));
        assertEquals(asList("Hot Pot House Silom", "Hot Pot House Mega Bangna"), titles(map));

        clickRow(stores, 1);
        // The camera must be the one set for the tapped second shop row, at zoom 14.
        CameraPosition camera = map.getCameraPosition();
        assertEquals(13.6476, camera.target.latitude, 1e-9);
        assertEquals(100.6799, camera.target.longitude, 1e-9);
        assertEquals(14f, camera.zoom, 0f);
    }

    @Test
    public void withoutLocationPermissionTheShopTabOpensNothing() throws Exception {
        MainActivity main = startSignedIn();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        main.findViewById(R.id.btnShopLocation).performClick();
        // Runs the posted click work, so any fragment transaction has happened before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, main.getSupportFragmentManager().findFragmentById(R.id.contentContainer));
    }

    private static GoogleMap mapOf(ShopLocationFragment shops) {
        // A one-element array lets the lambda hand back the map. getMapAsync delivers it through a
        // post to the main looper, so idle() has to run that post before map[0] is read, or null
        // is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((GoogleMapFragment) shops.getChildFragmentManager().findFragmentByTag("GoogleMapFragment"))
                .getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows that are scrolled off or not yet laid out are
        // missing from the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    private static List<Boolean> selected(RecyclerView list) {
        List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            selected.add(list.getChildAt(i).isSelected());
        }
        return selected;
    }
}
