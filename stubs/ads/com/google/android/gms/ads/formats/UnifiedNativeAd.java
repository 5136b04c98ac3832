// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// this app calls (see README).
// The ad it hands out is a plain stand-in whose texts say so.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public String getHeadline() {
        return "Stand-in ad";
    }

    public String getBody() {
        return "This is a stand-in ad: the ad SDK is not part of this build.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
