package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import stubs.ads.Placeholder;

/** Stand-in for the Appnext SDK (stubs/): no network, no real ads. */
public final class Interstitial {
    private final Context context;
    private final String placementId;
    private boolean loaded;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;
    private OnAdClicked onAdClicked;
    private OnAdLoaded onAdLoaded;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void loadAd() {
        Placeholder.load(placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                onAdLoaded.adLoaded(placementId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                onAdError.adError("No placement id");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        loaded = false;
        Placeholder.show(context, "APPNEXT", BannerView.COLOUR, new Runnable() {
            @Override
            public void run() {
                onAdClicked.adClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                onAdClosed.onAdClosed();
            }
        });
    }
}
