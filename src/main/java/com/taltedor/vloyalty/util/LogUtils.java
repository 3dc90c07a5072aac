/*
 * Logs at debug level through Android's Log, skipping a message that is null or empty.
 */
package com.taltedor.vloyalty.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static final boolean DEBUG = true;

    public static void debug(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.d(tag, msg);
    }

}
