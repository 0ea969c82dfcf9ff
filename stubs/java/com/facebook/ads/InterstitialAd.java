package com.facebook.ads;

import android.content.Context;

import stubs.ads.Placeholder;

/** Stand-in for Facebook Audience Network (stubs/): no network, no real ads. */
public final class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.load(placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(InterstitialAd.this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * This stub always shows and returns true, even with no ad loaded, whereas in Audience Network
     * show returns false when no ad is loaded.
     */
    public boolean show() {
        loaded = false;
        Placeholder.show(context, "FACEBOOK", AdView.COLOUR, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
