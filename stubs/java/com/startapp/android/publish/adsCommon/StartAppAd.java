package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import stubs.ads.Placeholder;

/** Stand-in for the StartApp SDK (stubs/): no network, no real ads. */
public final class StartAppAd extends Ad {
    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    /** Loads for the id given to the last StartAppSDK.init. */
    public void loadAd(final AdEventListener listener) {
        Placeholder.load(StartAppSDK.appId, new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd(final AdDisplayListener listener) {
        ready = false;
        Placeholder.show(context, "STARTAPP", Banner.COLOUR, new Runnable() {
            @Override
            public void run() {
                listener.adClicked(StartAppAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.adHidden(StartAppAd.this);
            }
        });
        listener.adDisplayed(this);
        return true;
    }

    public static void disableSplash() {
    }

    /**
     * Does nothing here; in the StartApp SDK this call shows an exit ad as the user leaves with
     * Back.
     */
    public static void onBackPressed(Activity activity) {
    }
}
