/*
 * Handles the asynchronous reply to the member-detail request. A successful reply's dataResult
 * JSON is parsed into a MemberCardDao and stored in MemberManager. Each outcome ends in a
 * MemberDataLoaderEvent posted on MainBus, and listeners tell success from failure by its flag and
 * message.
 */
package com.taltedor.vloyalty.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.dao.MemberCardDao;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.MemberDataLoaderEvent;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberCardDataLoader implements Callback<ApiResultDao> {

    @Override
    public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {
        if (response.isSuccessful()) {
            ApiResultDao apiResultDao = response.body();
            // An HTTP 200 can still carry an application-level failure, which shows up as a
            // non-zero status.
            if (apiResultDao.getStatus() == HttpManager.SUCCESS_STATUS) {
                Gson gson = HttpManager.getInstance().getGson();
                // dataResult is a JSON string rather than an object, so it needs a second parse
                // with the shared Gson into the concrete type.
                Type type = new TypeToken<MemberCardDao>() {}.getType();
                MemberCardDao memberCardDao = gson.fromJson(apiResultDao.getDataResult(), type);

                // set to member manager
                MemberManager.getInstance().setMemberCardDao(memberCardDao);

                // post event bus
                postEvent(true, null);

            } else {
                // On a service-level failure, dataResult carries the message text in place of
                // data.
                postEvent(false, apiResultDao.getDataResult());
            }
        } else {
            // A non-2xx HTTP reply passes on the HTTP reason phrase.
            postEvent(false, response.message());
        }
    }

    @Override
    public void onFailure(Call<ApiResultDao> call, Throwable t) {
        // Transport failures show the localized no_connection text, whatever the Throwable was.
        postEvent(false, Contextor.getInstance().getContext().getString(R.string.no_connection));
    }

    private void postEvent(boolean isSuccess, String msg) {
        MemberDataLoaderEvent memberDataLoaderEvent = new MemberDataLoaderEvent(isSuccess, msg);
        MainBus.getInstance().post(memberDataLoaderEvent);
    }
}
