/*
 * Runs the app once under Robolectric to see where it lands. It starts a LoyaltyServer, points the
 * app at it through vloyalty.baseUrl, sets the device id and launches SplashActivity. It then
 * follows every activity start until three seconds pass without one. Finally it prints the texts
 * on the last screen and any open dialog, and saves that screen as target/screen.png.
 */
package com.taltedor.vloyalty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltedor.vloyalty.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.UUID;

import loyaltyserver.LoyaltyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, kept out of the test run by its name: starts the loyalty server
 * stand-in and the launcher activity with Robolectric as the app's host, builds each activity the
 * app starts until the screen settles, then prints that screen's texts and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        LoyaltyServer server = LoyaltyServer.start();
        System.setProperty("vloyalty.baseUrl", server.getBaseUrl());
        // -Ddevice picks the device id; without it each run uses a new random one.
        String device = System.getProperty("device", UUID.randomUUID().toString());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long settled = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < settled) {
            // Each pass moves the main looper's clock on 100 ms so delayed posts run, and the
            // short real sleep lets other threads finish and post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents with no component, such as implicit ones, are skipped and the current
            // activity stays.
            if (next != null && next.getComponent() != null) {
                Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
                // A new activity restarts the three-second window, so the loop ends only after a
                // quiet spell.
                settled = System.currentTimeMillis() + 3000;
            }
        }

        System.out.println("Device " + device + ", on screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView().getRootView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }

        // The qualifiers give a 360x640 dp screen at xhdpi, twice the base density, so a
        // full-screen root gives a 720x1280 pixel image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown checks visibility up the view tree, so texts inside hidden parents are skipped;
        // buttons and edit fields are TextViews and print too.
        if (view instanceof TextView && view.isShown() && !TextUtils.isEmpty(((TextView) view).getText())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
