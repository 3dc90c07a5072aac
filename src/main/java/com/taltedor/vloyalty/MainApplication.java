/*
 * Runs once when the process starts, before any activity: it gives the application context to
 * Contextor and then initializes the Facebook SDK for the sign-in fragments.
 */
package com.taltedor.vloyalty;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.taltedor.vloyalty.manager.Contextor;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is passed because it lives as long as the process; an activity
        // context kept here would outlive its activity.
        Contextor.getInstance().init(getApplicationContext());
        // No manifest merger brings the SDK's init provider, so the sign-in fragments need this.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
