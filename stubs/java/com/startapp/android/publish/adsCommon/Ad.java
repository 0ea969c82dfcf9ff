package com.startapp.android.publish.adsCommon;

/** Stand-in for the StartApp SDK (stubs/): no network, no real ads. */
public abstract class Ad {
}
