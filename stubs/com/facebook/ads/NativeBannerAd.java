// Stand-in for the ad service, which is not rebuilt here: there is no ad network on this host.
// The banner ad: a native ad registered without a media view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAd {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, AdIconView icon, List<View> clickableViews) {
        registerViewForInteraction(adView, null, icon, clickableViews);
    }
}
