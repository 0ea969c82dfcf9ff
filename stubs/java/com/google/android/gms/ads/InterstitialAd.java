package com.google.android.gms.ads;

import android.content.Context;

import stubs.ads.Placeholder;

/** Stand-in for Google Mobile Ads (stubs/): no network, no real ads. */
public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * A missing unit id only reports error code 1 here; the Google Mobile Ads SDK throws
     * IllegalStateException instead.
     */
    public void loadAd(AdRequest request) {
        Placeholder.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Placeholder.show(context, "ADMOB", AdView.COLOUR, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
