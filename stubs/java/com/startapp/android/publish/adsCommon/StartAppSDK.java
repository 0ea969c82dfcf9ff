package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK (stubs/): no network, no real ads. */
public final class StartAppSDK {
    /** The id given to the last init; loads are for it. */
    public static String appId;

    /**
     * returnAds is ignored here; the StartApp SDK shows return ads when it is true.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
