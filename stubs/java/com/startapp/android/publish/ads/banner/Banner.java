package com.startapp.android.publish.ads.banner;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import stubs.ads.Placeholder;

/**
 * Stand-in for the StartApp SDK's banner (stubs/): a plain placeholder bar. It loads when it is
 * created, for the id given to the last StartAppSDK.init.
 */
public final class Banner extends Placeholder {
    public static final int COLOUR = 0xFFE65100;
    private BannerListener listener;

    public Banner(Activity activity) {
        super(activity, "STARTAPP", COLOUR);
        Placeholder.load(StartAppSDK.appId, new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(Banner.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
