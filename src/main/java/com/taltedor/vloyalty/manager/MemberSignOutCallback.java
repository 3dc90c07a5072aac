/*
 * Callback for the sign-out request. It clears the member state held in MemberManager only when
 * the service reports success, and in every case posts a SignOutEvent on MainBus. Any failure
 * leaves the member signed in locally.
 */
package com.taltedor.vloyalty.manager;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.SignOutEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberSignOutCallback implements Callback<ApiResultDao> {
    @Override
    public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {
        if (response.isSuccessful()) {
            ApiResultDao result = response.body();
            if (result.getStatus() == HttpManager.SUCCESS_STATUS) {
                // Cleared before posting, so subscribers already see no member when the event
                // arrives.
                MemberManager.getInstance().clear();
                postEventBus(true, null);
            } else {
                postEventBus(false, result.getDataResult());
            }
        } else {
            postEventBus(false, response.message());
        }
    }

    @Override
    public void onFailure(Call<ApiResultDao> call, Throwable t) {
        // Network failures post the localized no_connection text, not the Throwable's message.
        postEventBus(false, Contextor.getInstance().getContext().getString(R.string.no_connection));
    }

    private void postEventBus(boolean isSuccess, String message) {
        SignOutEvent signOutEvent = new SignOutEvent(isSuccess, message);
        MainBus.getInstance().post(signOutEvent);
    }
}
