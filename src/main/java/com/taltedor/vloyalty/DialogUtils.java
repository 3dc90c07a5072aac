/*
 * Shows a message in a support-library alert dialog whose single OK button has no listener, so
 * tapping it only closes the dialog.
 */
package com.taltedor.vloyalty;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    public static void showInfoDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
