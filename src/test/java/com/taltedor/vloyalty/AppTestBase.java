/*
 * Base for the app tests. Before each test it starts a LoyaltyServer, publishes its address as the
 * vloyalty.baseUrl property and clears the static fields that hold the app's singletons; after
 * each test it stops the server. The helpers follow the app's screens: launch and next build
 * activities as they are started, and waitFor runs the main looper until a condition holds. The
 * others fill forms, find dialogs, tabs and rows, and read a drawn barcode back.
 */
package com.taltedor.vloyalty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taltedor.vloyalty.activity.LoginActivity;
import com.taltedor.vloyalty.activity.MainActivity;
import com.taltedor.vloyalty.activity.RegisterMemberActivity;
import com.taltedor.vloyalty.activity.SplashActivity;
import com.taltedor.vloyalty.fragment.SignUpWithUserPassFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import loyaltyserver.LoyaltyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly seeded loyalty server stand-in, with the app's singletons reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected LoyaltyServer server;

    @Before
    public void startServer() throws Exception {
        server = LoyaltyServer.start();
        System.setProperty("vloyalty.baseUrl", server.getBaseUrl());
        for (String name : new String[]{"manager.HttpManager", "manager.MemberManager", "manager.StoreLocationManager",
                "manager.bus.MainBus", "util.UtilityManager"}) {
            Field field = Class.forName("com.taltedor.vloyalty." + name).getDeclaredField(
                    name.endsWith("StoreLocationManager") ? "sInstance" : "instance");
            // The fields are private, so access checks are turned off before writing; Field.set
            // takes a null target for a static field.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void useDevice(String deviceCode) {
        // UtilityManager.getDeviceId reads this ANDROID_ID, so the app presents this code as its
        // device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceCode);
    }

    /**
     * Opens the app from the launcher on this device.
     */
    protected SplashActivity launch(String deviceCode) {
        useDevice(deviceCode);
        // setup takes the activity through create, start, post-create, resume and visible, as a
        // launcher start would.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Opens the app on a device that gets the sign-up button, taps it, types the card number and PIN
     * and sends them.
     */
    protected RegisterMemberActivity activateCard(String deviceCode, String cardNo, String pin) throws Exception {
        // The splash screen must send this device to LoginActivity, or next fails the test.
        LoginActivity login = next(launch(deviceCode), LoginActivity.class);
        login.findViewById(R.id.btnSignUp).performClick();
        RegisterMemberActivity register = next(login, RegisterMemberActivity.class);
        ((EditText) register.findViewById(R.id.txtMemberCardNo)).setText(cardNo);
        ((EditText) register.findViewById(R.id.txtPinCode)).setText(pin);
        // Returns without waiting for the server, so the caller waits for the result itself, as
        // signUp does.
        register.findViewById(R.id.btnActivate).performClick();
        return register;
    }

    /**
     * Waits for the sign-up choices of an activated card, then signs up with a user name and password.
     */
    protected void signUp(final RegisterMemberActivity register, String userName, String password,
                          String rePassword) throws Exception {
        waitFor(() -> register.getSupportFragmentManager().findFragmentById(R.id.contentContainer1)
                instanceof SignUpWithUserPassFragment);
        ((EditText) register.findViewById(R.id.txtUserName)).setText(userName);
        ((EditText) register.findViewById(R.id.txtPassword)).setText(password);
        ((EditText) register.findViewById(R.id.txtRePassword)).setText(rePassword);
        register.findViewById(R.id.btnSignUp).performClick();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; fails after 10 s.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10 s limit is real time, not the looper's clock, which moves 100 ms per pass, so a
        // condition that never holds fails after about 10 s of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Moving the clock runs delayed posts and any work other threads have handed to the
            // main thread; the real sleep after it gives those threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /**
     * Waits for the activity to start another one, checks its class and builds it as Android would.
     */
    protected <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each one must be kept when
        // first seen; a second call gives the following start or null.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // An implicit intent has no component, so this throws rather than failing the assertion.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // Building from the started intent gives the new activity the extras its caller put there.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /**
     * Waits for a dialog showing this message.
     */
    protected Dialog dialogWith(final String message) throws Exception {
        // Only the latest dialog is checked, so a dialog shown after the wanted one hides it and
        // the wait times out.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(messageOf(ShadowDialog.getLatestDialog())));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Starts the app from its launcher on the signed-in device and returns the main screen.
     */
    protected MainActivity startSignedIn() throws Exception {
        MainActivity main = next(launch("device-signed-in"), MainActivity.class);
        // The main screen first asks for the location permission; the system's dialog is left open.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        return main;
    }

    /**
     * Taps a bottom button of the main screen and waits for the fragment it shows.
     */
    protected <T extends Fragment> T openTab(final MainActivity main, int buttonId, final Class<T> expected)
            throws Exception {
        main.findViewById(buttonId).performClick();
        // The check is by type, so a tab whose fragment is already in place passes at once.
        waitFor(() -> expected.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer)));
        return expected.cast(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer));
    }

    /**
     * Waits until the list has laid out the row, then taps it.
     */
    protected void clickRow(final RecyclerView list, final int position) throws Exception {
        // A view holder exists only once the row is laid out, which can take several looper passes
        // after the data arrives.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The code drawn in the view's code image, read back as "FORMAT text", or null when none reads.
     */
    protected static String codeIn(View view) {
        ImageView image = view.findViewById(R.id.ivBarcode);
        if (image == null || !(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // HybridBinarizer turns the luminance into black and white, and MultiFormatReader
            // tries each format it knows.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
            // Example: a QR code holding 123 reads back as "QR_CODE 123".
            return result.getBarcodeFormat() + " " + result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    protected static String messageOf(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
