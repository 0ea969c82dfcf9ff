/*
 * Adapts the StartApp SDK to AdNetworkAdapter. Both the banner and interstitial paths initialise
 * the SDK with the given placement id and disable its splash screen before creating ads. Load
 * results arrive through the listener passed to loadAd. Display events are wired only when
 * showInterstitial calls showAd, so each show attaches a new display listener.
 */
package com.valranor.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.valranor.bedwars.entity.Interstitial;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public final class StartAppAdapter extends AdNetworkAdapter {
    private StartAppAd startAppAd;
    @Override
    public final View createBannerView(Activity activity, String placementId) {
        // The placement id is passed as the SDK initialisation id; the banner view below is never
        // given one directly.
        StartAppSDK.init(activity, placementId, true);
        StartAppAd.disableSplash();
        // No load call is made here; only receive failures are forwarded to onBannerFailed.
        Banner adView = new Banner(activity);
        adView.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                listener.onBannerFailed();
            }

            @Override
            public void onClick(View view) {
            }
        });
        return adView;
    }

    @Override
    public final void loadInterstitial(Activity activity, final Interstitial interstitial) {
        // Unlike the banner path, initialisation here passes false as the third argument.
        StartAppSDK.init(activity, interstitial.getPlacementId(), false);
        StartAppAd.disableSplash();
        // Replaces any earlier StartAppAd, so showInterstitial only checks the most recent load.
        startAppAd = new StartAppAd(activity);
        // Only load success and failure are reported from here.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onInterstitialLoaded(interstitial);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onInterstitialFailed(interstitial);
            }
        });
    }

    /**
     * Shown, closed, clicked and not-displayed events come only from this display listener, so
     * none arrive until a show is attempted. A show before any load reports not-ready.
     */
    @Override
    public final void showInterstitial(Interstitial interstitial) {
        if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    listener.onInterstitialClosed(interstitial);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    listener.onInterstitialShown(interstitial);
                }

                @Override
                public void adClicked(Ad ad) {
                    listener.onInterstitialClicked(interstitial);
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // A ready ad that still fails to display is reported as failed rather than
                    // not-ready.
                    listener.onInterstitialFailed(interstitial);
                }
            });
        } else {
            listener.onInterstitialNotReady(interstitial);
        }

    }
}
