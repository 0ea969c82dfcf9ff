package com.facebook.ads;

/** Stand-in for Facebook Audience Network (stubs/): no network, no real ads. */
public enum AdSize {
    BANNER_HEIGHT_50
}
