/*
 * Hosts one of four login fragments, chosen by the "signInType" intent extra, above an ads
 * fragment, and acts as the listener for all of them. Username/password login sends the device id,
 * the member card number and a SHA-1 hash of the password; on success the returned member JSON is
 * parsed, stored in MemberManager, and MainActivity replaces this screen. Facebook and Google
 * success instead send a sign-in request with the device id and the member id MemberManager
 * already holds, which also leads to MainActivity. At most one request is tracked in mCall, and
 * onDestroy cancels it so that its callbacks return quietly instead of showing dialogs for a
 * finished activity.
 */
package com.taltedor.vloyalty.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.dao.MemberDao;
import com.taltedor.vloyalty.fragment.AdsFragment;
import com.taltedor.vloyalty.fragment.AppInfoDialogFragment;
import com.taltedor.vloyalty.fragment.FacebookLoginFragment;
import com.taltedor.vloyalty.fragment.GoogleLoginFragment;
import com.taltedor.vloyalty.fragment.LoginFragment;
import com.taltedor.vloyalty.fragment.SignUpButtonFragment;
import com.taltedor.vloyalty.manager.HttpManager;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.SignInType;
import com.taltedor.vloyalty.manager.http.ApiService;
import com.taltedor.vloyalty.util.UtilityManager;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements SignUpButtonFragment.SignUpButtonListener,
        LoginFragment.OnClickListener, FacebookLoginFragment.FacebookLoginListener,
        GoogleLoginFragment.GoogleLoginListener {

    private Toolbar mToolbar;
    private ImageView mIvLogo;

    /**
     * Created on first use by showProgressDialog and reused afterwards; only the username/password
     * login shows it.
     */
    private ProgressDialog mProgressDialog;
    // The login or sign-in request still on its way; onDestroy cancels it.
    private Call<ApiResultDao> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initInstances();
        initToolbar();

        Intent intent = getIntent();
        // A missing extra falls back to username/password login.
        int signInType = intent.getIntExtra("signInType", SignInType.SIGNIN_WITH_USER_PASS);

        // Skipped on recreation because the fragment manager restores the fragments; replacing
        // them here would discard the restored state. An unrecognised signInType adds no content
        // fragment, so only the ads are shown.
        if (savedInstanceState == null) {

            if (signInType == SignInType.SIGNIN_WITH_USER_PASS) {
                LoginFragment fragment = LoginFragment.newInstance();
                setupLoginFragment(fragment);
                mIvLogo.setVisibility(View.GONE);
            } else if (signInType == SignInType.SIGNIN_WITH_FACEBOOK) {
                FacebookLoginFragment fragment = FacebookLoginFragment.newInstance();
                setupLoginFragment(fragment);
                mIvLogo.setVisibility(View.VISIBLE);
                mIvLogo.setImageResource(R.drawable.fb);
            } else if (signInType == SignInType.SIGNIN_WITH_GOOGLE) {
                GoogleLoginFragment fragment = GoogleLoginFragment.newInstance();
                setupLoginFragment(fragment);
                mIvLogo.setVisibility(View.VISIBLE);
                mIvLogo.setImageResource(R.drawable.google_plus);
            } else if (signInType == SignInType.NEW_DEVICE) {
                SignUpButtonFragment fragment = new SignUpButtonFragment();
                setupLoginFragment(fragment);
                mIvLogo.setVisibility(View.VISIBLE);
                mIvLogo.setImageResource(R.drawable.oishi_group);
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.adsContainer,
                    AdsFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the window it belongs to.
        hideProgressDialog();
        if (mCall != null) {
            // Retrofit reports a cancelled call through onFailure with isCanceled() true, which
            // both callbacks ignore.
            mCall.cancel();
        }
    }

    private void setupLoginFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, fragment
        ).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fragment_login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the app-info item is handled here; every other item is left to the
        // superclass.
        boolean ret = true;
        int id = item.getItemId();
        if (id == R.id.action_app_info) {
            showAppInfo();
        } else
            ret = super.onOptionsItemSelected(item);

        return ret;
    }

    private void showAppInfo() {
        AppInfoDialogFragment appInfoDialog = new AppInfoDialogFragment();
        appInfoDialog.show(getSupportFragmentManager(), "AppInfoDialogFragment");
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
    }

    private void initInstances() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mIvLogo = (ImageView) findViewById(R.id.ivLogo);
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so Back from MainActivity does not return to it.
        finish();
    }

    public void gotoRegisterActivity() {
        Intent intent = new Intent(this, RegisterMemberActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginClick(String memberCardNo, String pass) {
        login(memberCardNo, pass);
    }

    /**
     * The password never leaves the device in plain text: only its SHA-1 digest is sent. The
     * second request argument is always an empty string here.
     */
    private void login(String memberCardNo, String password) {
        String deviceCode = UtilityManager.getInstance().getDeviceId();
        ApiService apiService = HttpManager.getInstance().getService();
        String passwordSha1 = UtilityManager.getInstance().getSha1(password);
        // Kept in mCall so onDestroy can cancel it; a later signIn overwrites it.
        mCall = apiService.getMemberDataFromUserNamePassword(deviceCode, "",
                memberCardNo, passwordSha1);
        // The dialog is shown before the request is queued and hidden first thing in both callback
        // methods, so it stays up for exactly the length of the request.
        showProgressDialog();
        mCall.enqueue(mLoginCallback);
    }

    private retrofit2.Callback<ApiResultDao> mLoginCallback = new retrofit2.Callback<ApiResultDao>() {
        @Override
        public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {
            hideProgressDialog();

            if (response.isSuccessful()) {
                ApiResultDao apiResultDao = response.body();
                // The same dataResult field carries the member JSON when the status is
                // SUCCESS_STATUS and a message to show the user otherwise.
                if (apiResultDao.getStatus() == HttpManager.SUCCESS_STATUS) {
                    Gson gson = HttpManager.getInstance().getGson();
                    // For a plain class such as MemberDao this Type is the same as
                    // MemberDao.class.
                    Type type = new TypeToken<MemberDao>() {
                    }.getType();
                    MemberDao memberDao = gson.fromJson(apiResultDao.getDataResult(), type);

                    // If parsing yields null, nothing else happens: the dialog is already gone and
                    // the user stays on the login screen.
                    if (memberDao != null) {
                        MemberManager.getInstance().setMemberDao(memberDao);
                        gotoMainActivity();
                    }
                } else {
                    DialogUtils.showInfoDialog(LoginActivity.this, apiResultDao.getDataResult());
                }
            } else {
                // Non-2xx HTTP responses show the HTTP status message rather than any body.
                DialogUtils.showInfoDialog(LoginActivity.this, response.message());
            }
        }

        @Override
        public void onFailure(Call<ApiResultDao> call, Throwable t) {
            hideProgressDialog();
            // A cancelled call can only come from onDestroy, so there is no screen left to report
            // to.
            if (call.isCanceled()) {
                return;
            }
            DialogUtils.showInfoDialog(LoginActivity.this, getString(R.string.no_connection));
        }
    };

    /**
     * Not cancelable by Back or an outside touch, so the user cannot dismiss it while the request
     * is still running.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // The isShowing check makes repeated calls harmless, e.g. from both a callback and
        // onDestroy.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Unlike login, no progress dialog is shown for this request and its callback never touches
     * one.
     */
    private void signIn() {
        String deviceCode = UtilityManager.getInstance().getDeviceId();
        int memberId = MemberManager.getInstance().getMemberId();
        ApiService apiService = HttpManager.getInstance().getService();
        mCall = apiService.signIn(deviceCode, memberId);
        mCall.enqueue(mSignInCallback);
    }

    private retrofit2.Callback<ApiResultDao> mSignInCallback = new retrofit2.Callback<ApiResultDao>() {

        @Override
        public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {

            if (response.isSuccessful()) {
                ApiResultDao result = response.body();
                // Success needs no data from the response; the member already in MemberManager is
                // used by the next screen.
                if (result.getStatus() == HttpManager.SUCCESS_STATUS) {
                    gotoMainActivity();
                } else {
                    DialogUtils.showInfoDialog(LoginActivity.this, result.getDataResult());
                }
            } else {
                DialogUtils.showInfoDialog(LoginActivity.this, response.message());
            }
        }

        @Override
        public void onFailure(Call<ApiResultDao> call, Throwable t) {
            if (call.isCanceled()) {
                return;
            }
            DialogUtils.showInfoDialog(LoginActivity.this, getString(R.string.no_connection));
        }
    };

    @Override
    public void onFacebookLoginSuccess(LoginResult loginResult) {
        // The Facebook result itself is not read; signIn relies only on the device id and
        // MemberManager's member id.
        signIn();
    }

    @Override
    public void onGoogleLoginSuccess(GoogleSignInResult googleSignInResult) {
        signIn();
    }

    @Override
    public void onSignUpButtonClick() {
        // Opens registration and finishes this activity, so Back from registration does not come
        // back here.
        gotoRegisterActivity();
    }
}
