/*
 * Callback for the register and update profile requests. It reduces each outcome to a DefaultEvent
 * on MainBus with a success flag and, on failure, a message. It changes no stored member state.
 */
package com.taltedor.vloyalty.manager;

import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.DefaultEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberProfileUpdater implements Callback<ApiResultDao> {
    @Override
    public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {

        if (response.isSuccessful()) {
            ApiResultDao dao = response.body();
            // Success carries no message; on a service-level failure, dataResult holds the error
            // text.
            if (dao.getStatus() == HttpManager.SUCCESS_STATUS) {
                postEvent(true, null);
            } else {
                postEvent(false, dao.getDataResult());
            }
        } else {
            postEvent(false, response.message());
        }
    }

    @Override
    public void onFailure(Call<ApiResultDao> call, Throwable t) {
        // Throwable.getMessage can be null, so the failure event may carry no text.
        postEvent(false, t.getMessage());
    }

    private void postEvent(boolean isSuccess, String msg) {
        DefaultEvent defaultEvent = new DefaultEvent(isSuccess, msg);
        MainBus.getInstance().post(defaultEvent);
    }
}
