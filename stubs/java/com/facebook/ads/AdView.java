package com.facebook.ads;

import android.content.Context;

import stubs.ads.Placeholder;

/** Stand-in for Facebook Audience Network's banner view (stubs/): a plain placeholder bar. */
public final class AdView extends Placeholder implements Ad {
    static final int COLOUR = 0xFF4527A0;
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context, "FACEBOOK", COLOUR);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.load(placementId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(AdView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                listener.onError(AdView.this, new AdError());
            }
        });
    }
}
