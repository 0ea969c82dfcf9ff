package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (stubs/): no network, no real ads. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
