/*
 * Groups device and input helpers behind one lazily made instance. The device id, network, image
 * cache and permission checks use the Context taken from Contextor when the instance is built,
 * while hashing and the validators are plain string work.
 */
package com.taltedor.vloyalty.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.taltedor.vloyalty.manager.Contextor;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilityManager {

    private static UtilityManager instance;
    private Context mContext;

    public static UtilityManager getInstance() {
        if (instance == null) {
            instance = new UtilityManager();
        }
        return instance;
    }

    private UtilityManager() {
        // The context is read once, so Contextor.init must run before the first getInstance;
        // otherwise mContext stays null for this instance and the methods that use it throw.
        mContext = Contextor.getInstance().getContext();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Lower-case hex of the SHA-1 of the UTF-8 text, e.g. "1234" gives "7110eda4...".
     */
    public String getSha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A 20-byte digest gives 40 characters; %02x prints a negative byte as unsigned,
                // so -1 gives "ff", and pads small ones, so 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void clearImageCache() {
        Glide.get(mContext).clearMemory();
    }

    public boolean canWriteSystemSetting(Context context) {
        // Below API 23 this grant does not exist, so true comes back without checking; this uses
        // the passed context, not the stored one.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public boolean isPermissionGrant(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A 10-digit number starting with 0, e.g. 0812345678.
     */
    public boolean validatePhone(String phone) {
        // matches must cover the whole string, so an 11-digit number fails, and a null phone
        // throws.
        return phone.matches("0\\d{9}");
    }

    /**
     * A 13-digit national ID whose last digit is (11 - sum of digit i * (13 - i) mod 11) mod 10.
     */
    public boolean validateIDCard(String idCard) {
        if (!idCard.matches("\\d{13}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            // Weights run from 13 for the first digit down to 2 for the twelfth.
            sum += (idCard.charAt(i) - '0') * (13 - i);
        }
        // Example: a sum of 100 leaves 1, 11 - 1 = 10 and 10 % 10 = 0, so the last digit must be
        // 0; a remainder of 0 needs 1.
        return (11 - sum % 11) % 10 == idCard.charAt(12) - '0';
    }

    /**
     * At least 4 characters.
     */
    public boolean validatePasswordLength(String password) {
        return password.length() >= 4;
    }
}
