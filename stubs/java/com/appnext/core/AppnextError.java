package com.appnext.core;

/** Stand-in for the Appnext SDK (stubs/): no network, no real ads. */
public final class AppnextError {
}
