/*
 * Adjusts screen brightness for one window, but only when the app may write system settings. It
 * reads the system brightness, switching the system to manual mode along the way, and writes that
 * value back. It then sets the window's brightness override either to the caller's value or to the
 * system value scaled into 0–1.
 */
package com.taltedor.vloyalty.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.taltedor.vloyalty.util.UtilityManager;

public class ScreenUtilManager {
    public static ScreenUtilManager sInstance = null;

    public static ScreenUtilManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenUtilManager();
        }
        return sInstance;
    }

    /**
     * A screenBrightness of -1 or less means follow the system level. Greater values go straight
     * into the window override.
     */
    public void setBrightness(Window currWindow, float screenBrightness) {
        Context context = Contextor.getInstance().getContext();
        if(UtilityManager.getInstance().canWriteSystemSetting(context)) {
            ContentResolver contentResolver = context.getContentResolver();
            int currBrightness = getCurrentBrightness(contentResolver);

            // set new brightness as curr brightness
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, currBrightness);

            // set value to new brightness
            WindowManager.LayoutParams layout = currWindow.getAttributes();
            // System brightness runs 0–255 and the window override runs 0–1. A system value of 128
            // gives 128/255 ≈ 0.502.
            float newBright = (screenBrightness > -1 ) ? screenBrightness : (currBrightness / 255f);
            layout.screenBrightness = newBright;
            currWindow.setAttributes(layout);
        }
    }

    /**
     * Despite its name, this also writes SCREEN_BRIGHTNESS_MODE as manual, a lasting change to
     * system settings.
     */
    public int getCurrentBrightness(ContentResolver contentResolver) {
        int currBrightness = 0;

        try {

            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            currBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }
        catch(Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }



        return currBrightness;
    }
}
