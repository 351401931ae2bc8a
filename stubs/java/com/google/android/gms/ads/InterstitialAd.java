// Stand-in for Google Mobile Ads, not served here: a load reports loaded at once; show() reports
// opened and then closed, as if dismissed at once. Nothing is shown and no network is used.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * With no unit id nothing is reported, where the SDK throws.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = adUnitId != null;
        if (loaded) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
