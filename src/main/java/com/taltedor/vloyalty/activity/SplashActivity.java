/*
 * Entry screen that decides where the app goes next. When online, it waits two seconds and then
 * sends the device id to the authentication endpoint. The asynchronous callback stores the
 * returned member data and opens either the main screen or the login screen, passing the sign-in
 * type the login screen should use. When offline, a non-cancelable dialog lets the user retry the
 * check or close the app.
 */
package com.taltedor.vloyalty.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.dao.MemberAuthen;
import com.taltedor.vloyalty.manager.HttpManager;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.SignInType;
import com.taltedor.vloyalty.manager.http.ApiService;
import com.taltedor.vloyalty.util.UtilityManager;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * On HTTP success with a success status, it clears the image cache, parses dataResult into
     * MemberAuthen and stores it. A renew flag of 0 opens the main screen; any other value opens
     * login with the member's sign-in type. A non-success status opens login as NEW_DEVICE. An
     * HTTP error only shows the response message and leaves the splash screen open.
     */
    private Callback<ApiResultDao> mCheckAuthenCallback = new Callback<ApiResultDao>() {
        @Override
        public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {
            if (response.isSuccessful()){
                final ApiResultDao result  = response.body();
                final int status = result.getStatus();
                if (status == HttpManager.SUCCESS_STATUS){
                    UtilityManager.getInstance().clearImageCache();
                    final Gson gson = HttpManager.getInstance().getGson();
                    // TypeToken supplies the generic Type that Gson needs to build MemberAuthen
                    // from the dataResult value.
                    final Type type = new TypeToken<MemberAuthen>(){}.getType();
                    final MemberAuthen memberAuthen = gson.fromJson(result.getDataResult(),type);
                    // Stored before any navigation, so the next screen already has the member
                    // data.
                    MemberManager.getInstance().setMemberAuthen(memberAuthen);
                    // ตรวจสอบว่าต้องเข้าสู่ระบบใหม่หรือไม่
                    if (memberAuthen.getIsRenewSignIn() == 0){
                        // ไม่ต้องเข้าสู่ระบบใหม่
                        gotoMainActivity();
                    } else {
                        // ให้เข้าสู่ระบบใหม่
                        gotoLogin(memberAuthen.getMemberSignInType());
                    }

                } else {
                    gotoLogin(SignInType.NEW_DEVICE);
                }
            } else {
                DialogUtils.showInfoDialog(SplashActivity.this,response.message());
            }

        }

        @Override
        public void onFailure(Call<ApiResultDao> call, Throwable t) {
            // A network failure only shows a message; unlike the offline case, no retry is offered
            // here.
            DialogUtils.showInfoDialog(SplashActivity.this,getString(R.string.no_connection));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // ตรวจสอบการอนุญาตใช้งาน
        checkAppAuthenticate();
    }

    // เข้าสู่หน้าหลัก
    public void gotoMainActivity(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();               // ปิดหน้านี้
    }

    // ตรวจสอบการอนุญาตใช้งาน
    public void checkAppAuthenticate(){
        if (UtilityManager.getInstance().isOnline()){
            // The 2000 ms delay keeps the splash on screen for about two seconds before the
            // request is sent.
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final String deviceCode = UtilityManager.getInstance().getDeviceId();
                            final ApiService service = HttpManager.getInstance().getService();
                            final Call<ApiResultDao> call = service.checkAppAuthenticate(deviceCode);
                            call.enqueue(mCheckAuthenCallback);
                        }
                    },
                    2000);
        } else {    // No Internet
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.no_connection)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry runs the whole check again, including the online test, so a
                            // new dialog appears each time the device is still offline.
                            checkAppAuthenticate();
                        }
                    })
                    .show();
        }
    }

    /**
     * Passes the sign-in type to LoginActivity and closes the splash screen so Back cannot return
     * to it.
     */
    private void gotoLogin(int signInType) {
        final Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("signInType",signInType);
        startActivity(intent);
        finish();
    }

}
