/*
 * Binds a loaded native ad to its view: the headline, body and call-to-action text go into the
 * layout's three views, those views are registered on the ad view, and setNativeAd comes last,
 * after all asset views are set.
 */
package com.pellania.extra;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pellania.removechinaapps.R;

/**
 * Fills a native ad view (layout ad_native_large) from a loaded ad.
 */
public class AdmobNativeAd {

    /**
     * Needs adView inflated from a layout with ad_headline, ad_body and ad_call_to_action; if an
     * id is missing, findViewById returns null and setText throws.
     */
    public void creatNativeLargeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
    }
}
