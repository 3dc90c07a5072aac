/*
 * Tests the StoreLocationManager singleton. With nothing loaded, it has no first brand and no
 * shops. Once brands and shops are set, it selects the first brand in list order and filters the
 * shops by brandId, keeping their list order.
 */
package com.taltedor.vloyalty.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.dao.BrandDao;
import com.taltedor.vloyalty.dao.ShopLocationDao;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoreLocationManagerTest extends AppTestBase {

    @Test
    public void beforeAnythingIsLoadedThereIsNoFirstBrandAndNoShop() {
        StoreLocationManager stores = StoreLocationManager.getInstance();
        // With no brand list set, getFirstBrand gives 0.
        assertEquals(0, stores.getFirstBrand());
        assertTrue(stores.getShopList(1).isEmpty());
    }

    @Test
    public void theFirstBrandIsSelectedAndShopsAreListedByBrand() {
        StoreLocationManager stores = StoreLocationManager.getInstance();
        // Gson's fromJson(String) reads leniently, so single-quoted JSON is accepted and the
        // fixtures stay short.
        List<BrandDao> brands = new Gson().fromJson("[{'brandId':7},{'brandId':3}]",
                new TypeToken<List<BrandDao>>() {}.getType());
        stores.setBrandList(brands);
        stores.setShopLocationList(new Gson().<List<ShopLocationDao>>fromJson(
                "[{'brandId':3,'storeName':'a'},{'brandId':7,'storeName':'b'},{'brandId':3,'storeName':'c'}]",
                new TypeToken<List<ShopLocationDao>>() {}.getType()));

        // 7 is the first brand in list order, not the smallest id. Only that brand gets its
        // selected flag set.
        assertEquals(7, stores.getFirstBrand());
        assertTrue(brands.get(0).isSelected());
        assertFalse(brands.get(1).isSelected());
        // Within a brand the shops keep their list order: a before c for brand 3.
        assertEquals(asList("a", "c"), names(stores.getShopList(3)));
        assertEquals(asList("b"), names(stores.getShopList(7)));
        // A brandId with no shops gives an empty list, not null.
        assertTrue(stores.getShopList(5).isEmpty());
    }

    private static List<String> names(List<ShopLocationDao> shops) {
        List<String> names = new ArrayList<>();
        for (ShopLocationDao shop : shops) {
            names.add(shop.getStoreName());
        }
        return names;
    }
}
