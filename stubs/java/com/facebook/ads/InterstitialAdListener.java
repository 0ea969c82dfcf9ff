package com.facebook.ads;

/** Stand-in for Facebook Audience Network (stubs/): no network, no real ads. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
