/*
 * Builds a dialog titled with the app's name whose message is the app_version text filled with the
 * installed version name, read from the package manager.
 */
package com.taltedor.vloyalty.fragment;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.taltedor.vloyalty.R;

/**
 * The app's name and version.
 */
public class AppInfoDialogFragment extends DialogFragment {

    /**
     * The framework recreates dialog fragments through this no-argument constructor, for example
     * after a rotation.
     */
    public AppInfoDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays empty if the package lookup fails, so the dialog still opens with a blank version.
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.app_version, versionName))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
