// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// this app calls (see README).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
