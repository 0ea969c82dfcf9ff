package com.startapp.android.publish.ads.banner;

import android.view.View;

/** Stand-in for the StartApp SDK (stubs/): no network, no real ads. */
public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
