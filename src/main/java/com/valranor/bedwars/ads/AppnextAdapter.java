/*
 * Adapts the Appnext SDK to AdNetworkAdapter. Each call creates and loads a new banner, and one
 * interstitial field carries the ad from loadInterstitial to showInterstitial. Appnext callbacks
 * go to the inherited listener along with the app's own Interstitial entity, so the listener knows
 * which slot an event concerns. The SDK's Interstitial class shares its simple name with that
 * entity, so the entity is written with its full package name here.
 */
package com.valranor.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public final class AppnextAdapter extends AdNetworkAdapter {
    private Interstitial appnextInterstitial;
    @Override
    public final View createBannerView(final Activity activity, String placementId) {
        final BannerView adView = new BannerView(activity);
        // The placement id and size are set before loadAd so the request uses them.
        adView.setPlacementId(placementId);
        adView.setBannerSize(BannerSize.BANNER);
        // The load starts before the listener below is attached.
        adView.loadAd(new BannerAdRequest());

        adView.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                listener.onBannerFailed();
            }

            // Load, impression and click events only defer to the base listener and are not
            // forwarded.
            @Override
            public void onAdLoaded(String bannerId) {
                super.onAdLoaded(bannerId);
            }

            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
        return adView;
    }

    @Override
    public final void loadInterstitial(final Activity activity, final com.valranor.bedwars.entity.Interstitial interstitial) {
        // Replaces any earlier Appnext ad, so only the latest load can be shown.
        appnextInterstitial = new Interstitial(activity, interstitial.getPlacementId());
        appnextInterstitial.loadAd();
        // The error text is dropped; listeners only learn which interstitial failed.
        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                listener.onInterstitialFailed(interstitial);
            }
        });
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(interstitial);
            }
        });
        appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onInterstitialClicked(interstitial);
            }
        });
        appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                // The string argument is ignored as well; the loaded event carries just the
                // entity.
                listener.onInterstitialLoaded(interstitial);
            }
        });
    }

    /**
     * Only the last loaded ad is checked; a show before any load reports not-ready. Shown is
     * reported as soon as showAd returns, while clicked and closed come from the callbacks set at
     * load.
     */
    @Override
    public final void showInterstitial(com.valranor.bedwars.entity.Interstitial interstitial) {
        if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
            appnextInterstitial.showAd();
            listener.onInterstitialShown(interstitial);
        } else listener.onInterstitialNotReady(interstitial);
    }
}
