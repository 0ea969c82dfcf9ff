package com.appnext.banners;

import com.appnext.core.AppnextError;

/** Stand-in for the Appnext SDK (stubs/): no network, no real ads. */
public class BannerListener {
    public void onError(AppnextError error) {
    }

    public void onAdLoaded(String bannerId) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}
