// Stand-in for the ad service, which is not rebuilt here: there is no ad network on this host.
// A load answers later on the main looper, as a network would: with the error "No fill", unless a
// test has called setFillForTest(true), after which it answers loaded with plain text.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private static boolean fills = false;
    private final List<View> registeredViews = new ArrayList<>();
    private NativeAdListener listener;
    private boolean loaded;

    /**
     * Arguments ignored; the SDK requests an ad for this placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public static void setFillForTest(boolean fill) {
        fills = fill;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (fills) {
                    loaded = true;
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, new AdError("No fill"));
                }
            }
        });
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView icon, List<View> clickableViews) {
        unregisterView();
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
            registeredViews.add(view);
        }
        // Impression logged at once here; the SDK logs it when the ad shows on screen.
        listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        for (View view : registeredViews)
            view.setOnClickListener(null);
        registeredViews.clear();
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdvertiserName() {
        return loaded ? "Stand-in ad" : null;
    }

    public String getAdBodyText() {
        return loaded ? "No ad network is reached here." : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Ad service stand-in" : null;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }
}
