// Stand-in for the Facebook Audience Network SDK, not served here: a load answers at once with a
// plain placeholder ad; no network is used.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    public static class Image {
    }

    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        adListener.onAdLoaded(this);
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdBody() {
        return "Placeholder ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image();
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
    }

    /**
     * Empty body, so clicks and impressions are never reported, unlike the SDK, which tracks them
     * on these views.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
