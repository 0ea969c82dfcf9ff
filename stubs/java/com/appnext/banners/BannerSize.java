package com.appnext.banners;

/** Stand-in for the Appnext SDK (stubs/): no network, no real ads. */
public enum BannerSize {
    BANNER
}
