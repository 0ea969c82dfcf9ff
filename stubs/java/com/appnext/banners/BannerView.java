package com.appnext.banners;

import android.content.Context;

import com.appnext.core.AppnextError;

import stubs.ads.Placeholder;

/** Stand-in for the Appnext SDK's banner view (stubs/): a plain placeholder bar. */
public final class BannerView extends Placeholder {
    public static final int COLOUR = 0xFF2E7D32;
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context, "APPNEXT", COLOUR);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The size is ignored in this stub, so the bar is always 50 dp high, unlike the Appnext SDK,
     * which sizes the banner by it.
     */
    public void setBannerSize(BannerSize size) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        Placeholder.load(placementId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(placementId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                listener.onError(new AppnextError());
            }
        });
    }
}
