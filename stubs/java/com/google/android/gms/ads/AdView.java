package com.google.android.gms.ads;

import android.content.Context;

import stubs.ads.Placeholder;

/** Stand-in for Google Mobile Ads' banner view (stubs/): a plain placeholder bar. */
public final class AdView extends Placeholder {
    static final int COLOUR = 0xFF1565C0;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context, "ADMOB", COLOUR);
    }

    /**
     * Ignored here; the Google Mobile Ads AdView throws IllegalStateException when loadAd runs
     * before its size and unit id are set.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: reports loaded, or error code 1 (invalid request) for an empty unit id. */
    public void loadAd(AdRequest request) {
        Placeholder.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                listener.onAdFailedToLoad(1);
            }
        });
    }
}
