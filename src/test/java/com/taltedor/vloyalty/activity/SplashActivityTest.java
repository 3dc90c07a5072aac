/*
 * Checks where the splash screen sends each kind of device. Offline, it asks to retry. A signed-in
 * device goes to main. A signed-out device goes to login with signInType 0 and the login fragment.
 * An HTTP error shows its reason in a dialog while the splash stays open. The offline case removes
 * the active network through the shadow ConnectivityManager and restores it before retrying.
 */
package com.taltedor.vloyalty.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void offlineAsksToRetryAndRetryChecksTheDeviceAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so the retry can put it back.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what the splash treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        useDevice("new-device");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) dialogWith(text(R.string.no_connection));
        assertEquals(text(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(text(R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The network must be back before retry is clicked, because retry checks the device again.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(splash, LoginActivity.class);
        // Reached through the retry path, this new device starts login with signInType -99, unlike
        // the 0 used for a signed-out device.
        assertEquals(-99, login.getIntent().getIntExtra("signInType", 0));
    }

    @Test
    public void aSignedInDeviceGoesStraightToTheMainScreen() throws Exception {
        MainActivity main = next(launch("device-signed-in"), MainActivity.class);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aSignedOutDeviceIsAskedToSignInTheMembersWay() throws Exception {
        LoginActivity login = next(launch("device-signed-out"), LoginActivity.class);
        // The -1 default shows that the extra was set.
        assertEquals(0, login.getIntent().getIntExtra("signInType", -1));
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof LoginFragment);
    }

    @Test
    public void anHttpErrorShowsItsMessage() throws Exception {
        // The vloyalty.baseUrl property points the app at a path the server does not serve, so the
        // request ends in an HTTP error whose reason is shown.
        System.setProperty("vloyalty.baseUrl", server.getBaseUrl().replace("LoyaltyApi/", "Missing/"));
        SplashActivity splash = launch("device-signed-in");
        dialogWith("Not Found");
        // The splash stays open behind the error dialog.
        assertFalse(splash.isFinishing());
    }
}
