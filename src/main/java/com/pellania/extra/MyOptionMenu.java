/*
 * Starts the options-menu actions as intents from the kept activity: sharing text through a
 * chooser, opening this app's or the developer's store page, mailing feedback, and showing the
 * disclosure dialog. shareApp and rateIt both build their link with storeLink, so they point at
 * the same package, and UpdateAppsDialog reuses rateIt for its update button.
 */
package com.pellania.extra;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.pellania.removechinaapps.R;

/**
 * The options menu's actions. It is created in a field initializer, before onCreate, so the
 * constructor only keeps the activity.
 */
public class MyOptionMenu {
    Activity mActivity;

    public MyOptionMenu(Activity activity) {
        mActivity = activity;
    }

    /**
     * Uses the running package name, so the link follows whatever id the app is installed under.
     */
    private String storeLink() {
        return "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
    }

    public void shareApp() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name));
        // share_text is a format string filled with the app name first and the store link second.
        i.putExtra(Intent.EXTRA_TEXT, mActivity.getString(R.string.share_text, mActivity.getString(R.string.app_name), storeLink()));
        mActivity.startActivity(Intent.createChooser(i, mActivity.getString(R.string.share)));
    }

    public void moreApps() {
        // Uri.encode escapes the developer name, for example a space becomes %20, so the whole
        // name stays inside the id parameter.
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Uri.encode(mActivity.getString(R.string.developer_name)))));
    }

    public void rateIt() {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())));
    }

    public void feedback() {
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mail.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mActivity.getString(R.string.feedback_email)));
        i.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name));
        mActivity.startActivity(i);
    }

    /**
     * Agreeing stores 1 under "disclosue" (spelled as MainActivity reads it), which stops the
     * first-run check from opening this again.
     */
    public void disclosure() {
        // Not cancellable, so back or a tap outside can't close it, and the agree button is the
        // only way out.
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.disclosure_title)
                .setMessage(R.string.disclosure_text)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes at once, so the flag is stored before the next start reads
                        // it.
                        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putInt("disclosue", 1).commit();
                    }
                })
                .show();
    }
}
