package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (stubs/): no network, no real ads. */
public final class AdSize {
    /** The standard banner, 320 x 50. */
    public static final AdSize BANNER = new AdSize();
}
