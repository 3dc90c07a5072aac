/*
 * Keeps the shop locations and brand list that ShopLocationLoader stores, and answers queries on
 * them. Both lists stay null until the loader runs, so the query methods guard against null, but
 * getBrandList returns whatever is held, including null.
 */
package com.taltedor.vloyalty.manager;

import com.taltedor.vloyalty.dao.BrandDao;
import com.taltedor.vloyalty.dao.ShopLocationDao;

import java.util.ArrayList;
import java.util.List;

public class StoreLocationManager {
    private static StoreLocationManager sInstance;

    private List<ShopLocationDao> mShopLocationList;
    private List<BrandDao> mBrandList;

    public static StoreLocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new StoreLocationManager();
        }
        return sInstance;
    }

    private StoreLocationManager() {
    }

    /**
     * Always returns a new list. It is empty when nothing is loaded or no shop matches brandId.
     */
    public List<ShopLocationDao> getShopList(int brandId) {
        List<ShopLocationDao> shopLocationDaoList = new ArrayList<>();
        if (mShopLocationList != null) {
            for (ShopLocationDao shopLocationDao : mShopLocationList) {
                if (brandId == shopLocationDao.getBrandId()) {
                    shopLocationDaoList.add(shopLocationDao);
                }
            }
        }
        return shopLocationDaoList;
    }

    /**
     * Returns 0 when no brands are loaded, so a caller passing this to getShopList gets shops
     * whose brand id is 0, if any.
     */
    public int getFirstBrand() {
        int brandId = 0;
        if (mBrandList != null && !mBrandList.isEmpty()) {
            brandId = mBrandList.get(0).getBrandId();
        }
        return brandId;
    }

    public List<BrandDao> getBrandList() {
        return mBrandList;
    }

    /**
     * Stores the given list as is and flags its first entry as selected. Other entries' selected
     * state is left alone.
     */
    public void setBrandList(List<BrandDao> brandList) {
        mBrandList = brandList;
        if (mBrandList != null && !mBrandList.isEmpty()) {
            mBrandList.get(0).setSelected(true);
        }
    }

    public void setShopLocationList(List<ShopLocationDao> shopList) {
        mShopLocationList = shopList;
    }


}
