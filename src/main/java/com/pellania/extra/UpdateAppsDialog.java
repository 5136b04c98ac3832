/*
 * Compares the cached version_code with this app's installed versionCode. When the cache is newer,
 * it shows a dialog whose update button opens the app's store page through MyOptionMenu.rateIt,
 * while the later button just closes it.
 */
package com.pellania.extra;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.pellania.removechinaapps.R;

/**
 * Offers an update when the "version_code" that GetWebserviceData cached is greater than the
 * installed versionCode of this app.
 */
public class UpdateAppsDialog {
    Activity mActivity;

    public UpdateAppsDialog(Activity activity) {
        mActivity = activity;
    }

    public void myAlertDialog() {
        // A missing key reads as 0, which is not greater than any installed versionCode of 0 or
        // more, so no prompt appears before a fetch has succeeded.
        int latest = PreferenceManager.getDefaultSharedPreferences(mActivity).getInt("version_code", 0);
        int installed;
        try {
            installed = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without the installed code there is nothing to compare, so no dialog is shown.
            return;
        }
        // Strictly greater: a cached 2 against an installed 1 prompts, and equal codes don't.
        if (latest > installed) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.update_text)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new MyOptionMenu(mActivity).rateIt();
                        }
                    })
                    .setNegativeButton(R.string.later, null)
                    .show();
        }
    }
}
