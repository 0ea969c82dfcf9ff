package com.appnext.core.callbacks;

/** Stand-in for the Appnext SDK (stubs/): no network, no real ads. */
public interface OnAdLoaded {
    void adLoaded(String placementId);
}
