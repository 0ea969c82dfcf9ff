/*
 * Wraps the Google Mobile Ads SDK behind the AdNetworkAdapter contract and turns its banner and
 * interstitial events into AdCallbacks calls on the inherited listener. Each call builds a new
 * banner. Interstitials share one stored ad object: loadInterstitial replaces it and
 * showInterstitial reads it, so loadInterstitial must run before a show can succeed.
 */
package com.valranor.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valranor.bedwars.entity.Interstitial;

public final class AdMobAdapter extends AdNetworkAdapter {
    /**
     * Holds only the most recent load; a new load drops the earlier ad and its listener.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    @Override
    public final View createBannerView(final Activity activity, String placementId) {
        // No ad request is made here, and only a load failure is forwarded, as onBannerFailed.
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(placementId);

        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Relies on listener being set before the SDK reports a failure; a null listener
                // would throw here.
                listener.onBannerFailed();
            }
        });
        return adView;
    }

    @Override
    public final void loadInterstitial(Activity activity, final Interstitial interstitial) {
        // Each call creates a new SDK ad bound to the interstitial's placement id.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitial.getPlacementId());
        // The request is built with default options and sent before the listener below is
        // attached.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onInterstitialFailed(interstitial);
            }

            @Override
            public final void onAdClosed() {
                listener.onInterstitialClosed(interstitial);
            }

            @Override
            public final void onAdClicked() {
                listener.onInterstitialClicked(interstitial);
            }

            @Override
            public final void onAdLoaded() {
                listener.onInterstitialLoaded(interstitial);
            }
        });
    }

    /**
     * Shows the stored ad only when it is loaded; a show before any load reports not-ready.
     * The argument is used only in callbacks, and shown is reported right after show() rather than
     * from an SDK event.
     */
    @Override
    public final void showInterstitial(Interstitial interstitial) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            listener.onInterstitialShown(interstitial);
        } else {
            listener.onInterstitialNotReady(interstitial);
        }
    }
}
