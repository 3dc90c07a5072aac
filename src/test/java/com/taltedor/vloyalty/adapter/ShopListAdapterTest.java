/*
 * Binds three shops to a ShopListAdapter in a RecyclerView inside a bare activity, then taps rows.
 * It checks that exactly one row, the last one tapped, is selected, both in the row views and in
 * the shop objects. It also checks that every tap, even a repeated one, reaches the click listener
 * with that shop's position.
 */
package com.taltedor.vloyalty.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.dao.ShopLocationDao;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class ShopListAdapterTest extends AppTestBase {

    @Test
    public void onlyTheLastTappedShopStaysSelected() throws Exception {
        // Only a name and a latitude are given, and the latitude is enough to tell which shop the
        // listener received.
        List<ShopLocationDao> shops = new Gson().fromJson("[{'storeName':'A','storeLatitude':1},"
                + "{'storeName':'B','storeLatitude':2},{'storeName':'C','storeLatitude':3}]",
                new TypeToken<List<ShopLocationDao>>() {}.getType());
        List<Double> tapped = new ArrayList<>();
        ShopListAdapter adapter = new ShopListAdapter();
        adapter.setShopLocationItemList(shops);
        // Only the latitude is recorded, so the list of taps reads 1.0, 2.0 or 3.0 for shops A, B
        // and C.
        adapter.setShopAdapterItemClickListener((LatLng position) -> tapped.add(position.latitude));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Setting the list as content attaches it to a window, so its rows are laid out and can be
        // clicked.
        activity.setContentView(list);

        clickRow(list, 0);
        // Selection is read from View.isSelected on each row view.
        waitFor(() -> selected(list).equals(asList(true, false, false)));
        clickRow(list, 2);
        waitFor(() -> selected(list).equals(asList(false, false, true)));
        // Tapping the selected row again keeps it selected rather than toggling it off.
        clickRow(list, 2);
        waitFor(() -> selected(list).equals(asList(false, false, true)));
        // The selected flag is also written to the shop objects themselves.
        assertEquals(asList(false, false, true), asList(shops.get(0).isSelected(), shops.get(1).isSelected(),
                shops.get(2).isSelected()));
        // Three taps give three callbacks, including the repeated tap on C.
        assertEquals(asList(1.0, 3.0, 3.0), tapped);
    }

    private static List<Boolean> selected(RecyclerView list) {
        List<Boolean> selected = new ArrayList<>();
        // Child views are the laid-out rows, and with three shops all of them are on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            selected.add(list.getChildAt(i).isSelected());
        }
        return selected;
    }
}
