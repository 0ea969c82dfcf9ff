/*
 * Receives events from an ad network adapter: one banner failure signal and six interstitial
 * lifecycle signals, each carrying the interstitial the event concerns.
 */
package com.valranor.bedwars.ads;

import com.valranor.bedwars.entity.Interstitial;

public interface AdCallbacks {
    void onBannerFailed();
    void onInterstitialNotReady(Interstitial interstitial);
    void onInterstitialLoaded(Interstitial interstitial);
    void onInterstitialFailed(Interstitial interstitial);
    void onInterstitialClicked(Interstitial interstitial);
    void onInterstitialShown(Interstitial interstitial);
    void onInterstitialClosed(Interstitial interstitial);
}
