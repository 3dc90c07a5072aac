package com.taltedor.vloyalty.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void offlineAsksToRetryAndRetryChecksTheDeviceAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        useDevice("new-device");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) dialogWith(text(R.string.no_connection));
        assertEquals(text(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(text(R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(splash, LoginActivity.class);
        assertEquals(-99, login.getIntent().getIntExtra("signInType", 0));
    }
}
