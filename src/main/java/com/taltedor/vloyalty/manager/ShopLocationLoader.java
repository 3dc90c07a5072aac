/*
 * Handles the asynchronous reply to the shop-location request. On service success, it parses
 * dataResult as a list of shop locations and, when present, dataExtra as a list of brands. It
 * stores both in StoreLocationManager, then posts a ShopLocationLoaderEvent on MainBus. Every
 * failure path posts the same event type with a false flag.
 */
package com.taltedor.vloyalty.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.dao.BrandDao;
import com.taltedor.vloyalty.dao.ShopLocationDao;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.ShopLocationLoaderEvent;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopLocationLoader implements Callback<ApiResultDao> {
    @Override
    public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {
        if (response.isSuccessful()) {
            ApiResultDao result = response.body();
            // A successful HTTP reply can still report a service-level failure through a non-zero
            // status.
            if (result.getStatus() == HttpManager.SUCCESS_STATUS) {
                Gson gson = HttpManager.getInstance().getGson();
                // An anonymous TypeToken subclass is needed to keep the List element type for Gson
                // at runtime.
                Type type = new TypeToken<List<ShopLocationDao>>() {
                }.getType();
                List<ShopLocationDao> shopLocationList = gson.fromJson(result.getDataResult(), type);

                // set to StoreLocationManager
                StoreLocationManager.getInstance().setShopLocationList(shopLocationList);

                // set brand list
                if (!TextUtils.isEmpty(result.getDataExtra())) {
                    type = new TypeToken<List<BrandDao>>() {
                    }.getType();
                    List<BrandDao> brandDaoList = gson.fromJson(result.getDataExtra(), type);
                    // setBrandList also marks the first brand as selected.
                    StoreLocationManager.getInstance().setBrandList(brandDaoList);
                }

                // post event bus
                postEventBus(true, "");

            } else {
                postEventBus(false, result.getDataResult());
            }
        } else {
            postEventBus(false, response.message());
        }
    }

    @Override
    public void onFailure(Call<ApiResultDao> call, Throwable t) {
        // The transport error's own message is passed through and may be null.
        postEventBus(false, t.getMessage());
    }

    private void postEventBus(boolean isSuccess, String msg) {
        ShopLocationLoaderEvent shopLocationLoaderEvent = new ShopLocationLoaderEvent(isSuccess, msg);
        MainBus.getInstance().post(shopLocationLoaderEvent);
    }
}
