/*
 * Adapts the Audience Network SDK to AdNetworkAdapter and forwards banner failures and
 * interstitial events to the inherited listener. Here the shown event comes from the SDK's display
 * callback rather than being reported right after show().
 */
package com.valranor.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valranor.bedwars.entity.Interstitial;

public final class FacebookAdapter extends AdNetworkAdapter {
    private InterstitialAd facebookInterstitial;
    @Override
    public final View createBannerView(Activity activity, String placementId) {
        // Uses the SDK's 50-high banner size and starts loading before the listener is attached;
        // only errors are forwarded.
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        return adView;
    }

    @Override
    public final void loadInterstitial(Activity activity, final Interstitial interstitial) {
        facebookInterstitial = new InterstitialAd(activity, interstitial.getPlacementId());
        // The listener is attached before the loadAd call at the end of this method, so load
        // results are caught.
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Shown reaches the listener only when the SDK reports the ad on screen.
                listener.onInterstitialShown(interstitial);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onInterstitialClosed(interstitial);
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onInterstitialFailed(interstitial);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onInterstitialLoaded(interstitial);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onInterstitialClicked(interstitial);
            }

            // Impressions are not forwarded.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookInterstitial.loadAd();
    }

    @Override
    public final void showInterstitial(Interstitial interstitial) {
        // A show before any load, or while the latest ad is not loaded, reports not-ready. A
        // successful show sends nothing here because the display callback does.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else {
            listener.onInterstitialNotReady(interstitial);
        }
    }
}
