/*
 * Checks LoginActivity against the test server. The tests cover user-name sign-in and how its
 * password is sent, signing in again with Facebook and Google, errors on empty and wrong input,
 * closing the screen during a request, the app-info menu and the ads pager. All but one reach the
 * login screen from the splash screen of a named device.
 */
package com.taltedor.vloyalty.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.fragment.AdsFragment;
import com.taltedor.vloyalty.fragment.AdsPagerItem;
import com.taltedor.vloyalty.fragment.AppInfoDialogFragment;
import com.taltedor.vloyalty.fragment.FacebookLoginFragment;
import com.taltedor.vloyalty.fragment.GoogleLoginFragment;
import com.taltedor.vloyalty.manager.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Only fills the fields and taps; it does not wait, so callers follow with next, dialogWith or
     * their own loop.
     */
    private void typeAndSignIn(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.txtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private static Fragment content(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    @Test
    public void signInWithUserNameAndPassword() throws Exception {
        LoginActivity login = next(launch("device-signed-out"), LoginActivity.class);
        typeAndSignIn(login, "somchai", "1234");
        // isFinishing being false shows MainActivity stayed up after setup rather than closing
        // itself at once.
        assertFalse(next(login, MainActivity.class).isFinishing());

        // The password goes in the request body, not in the URL.
        Request request = HttpManager.getInstance().getService()
                .getMemberDataFromUserNamePassword("device-signed-out", "", "somchai", "sha1").request();
        assertNull(request.url().queryParameter("memberPassword"));
        // The cast also requires a form-encoded body; any other body type throws
        // ClassCastException instead.
        assertEquals("memberPassword", ((FormBody) request.body()).name(0));
    }

    @Test
    public void closingTheScreenWhileSigningInLeavesNoDialogBehind() throws Exception {
        useDevice("device-signed-out");
        // Built directly rather than through launch so the controller is kept for pause, stop and
        // destroy.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        typeAndSignIn(controller.get(), "somchai", "4321");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The screen is destroyed while the reply is still pending, and the progress dialog must
        // close with it.
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // Ten 50 ms sleeps give about half a second of real time for the reply, each followed by
        // an idle of the main looper to deliver it.
        for (int i = 0; i < 10; i++) {  // time for the server's answer to come back
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An error dialog raised on the closed screen would become the latest dialog, so the
        // progress dialog must still be the latest.
        assertSame("no message on the closed screen", progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyFieldsAreMarkedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = next(launch("device-signed-out"), LoginActivity.class);
        typeAndSignIn(login, "", "");
        assertEquals(text(R.string.please_enter_user_name),
                ((TextInputLayout) login.findViewById(R.id.userNameInput)).getError());
        assertEquals(text(R.string.please_enter_password),
                ((TextInputLayout) login.findViewById(R.id.passInput)).getError());
        assertNull("no request, no progress", ShadowDialog.getLatestDialog());

        typeAndSignIn(login, "somchai", "4321");
        dialogWith("Invalid user name or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInAgainWithFacebook() throws Exception {
        LoginActivity login = next(launch("device-facebook"), LoginActivity.class);
        // The extra comes from the intent the splash screen sent; -1 is only the default for a
        // missing signInType, and the Google test below expects 2.
        assertEquals(1, login.getIntent().getIntExtra("signInType", -1));
        AccessToken token = new AccessToken("token", text(R.string.facebook_app_id), "fb-1001",
                null, null, null, null, null, null);
        ((FacebookLoginFragment) content(login)).onSuccess(
                new LoginResult(token, Collections.<String>emptySet(), Collections.<String>emptySet()));
        assertFalse(next(login, MainActivity.class).isFinishing());
    }

    @Test
    public void signInAgainWithGoogle() throws Exception {
        LoginActivity login = next(launch("device-google"), LoginActivity.class);
        assertEquals(2, login.getIntent().getIntExtra("signInType", -1));
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault());
        ((GoogleLoginFragment) content(login)).onActivityResult(9001, Activity.RESULT_OK, result);
        assertFalse(next(login, MainActivity.class).isFinishing());
    }

    @Test
    public void theMenuShowsTheAppNameAndVersion() throws Exception {
        LoginActivity login = next(launch("device-signed-out"), LoginActivity.class);
        // The item is made with RoboMenuItem and passed straight to onOptionsItemSelected, so no
        // menu is inflated or opened.
        login.onOptionsItemSelected(new RoboMenuItem(R.id.action_app_info));
        // The expected text is app_version filled with 1.0, so this test is tied to that version
        // name.
        dialogWith(login.getString(R.string.app_version, "1.0"));
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("AppInfoDialogFragment")
                instanceof AppInfoDialogFragment);
        // The title is read from the AppCompat alert's title view, so this needs an AppCompat
        // AlertDialog.
        assertEquals(text(R.string.app_name), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void theAdsPageThroughThreeImages() throws Exception {
        LoginActivity login = next(launch("device-signed-out"), LoginActivity.class);
        AdsFragment ads = (AdsFragment) login.getSupportFragmentManager().findFragmentById(R.id.adsContainer);
        ViewPager pager = ads.getView().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Pager pages are child fragments added after layout, so the test waits until at least one
        // exists before reading the first.
        waitFor(() -> !ads.getChildFragmentManager().getFragments().isEmpty());
        AdsPagerItem first = (AdsPagerItem) ads.getChildFragmentManager().getFragments().get(0);
        assertEquals("ads_1.png", first.getArguments().getString("fileName"));
        BitmapDrawable image = (BitmapDrawable) ((ImageView) first.getView().findViewById(R.id.ivAds)).getDrawable();
        // A positive width shows the file was decoded into a real bitmap.
        assertTrue(image.getBitmap().getWidth() > 0);
    }
}
