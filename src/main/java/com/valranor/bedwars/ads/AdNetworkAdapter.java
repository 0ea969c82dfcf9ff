/*
 * Defines what each ad network wrapper must provide: build a banner view, load an interstitial and
 * show it, reporting events through listener.
 */
package com.valranor.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.valranor.bedwars.entity.Interstitial;

public abstract class AdNetworkAdapter {
    public AdCallbacks listener = null;
    public abstract View createBannerView(Activity activity, String placementId);

    public abstract void loadInterstitial(Activity activity, Interstitial interstitial);

    public abstract void showInterstitial(Interstitial interstitial);
}
