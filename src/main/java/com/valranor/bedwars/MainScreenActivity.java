/*
 * First screen of the flow: it loads main.html into the description view, initialises the StartApp
 * SDK, adds an optional banner and leads to FindModActivity. The next button stores
 * "next_activity" in the inherited nextAction and requests an interstitial. openNextScreen runs
 * straight away when showNextInterstitial returns null, or later from onInterstitialClosed.
 */
package com.valranor.bedwars;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valranor.bedwars.entity.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainScreenActivity extends BaseInterstitialActivity
{
    /**
     * Position 1 of the three steps, passed to initLayout.
     */
    private static final Integer STEP_INDEX = 1;

    @Override
    public void onBackPressed() {
        // Lets StartAppAd handle the back press before the default behaviour finishes the
        // activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    @SuppressLint({ "MissingSuperCall" })
    protected void onCreate(final Bundle bundle) {
        super.initLayout(bundle, R.layout.maining_activity, MainScreenActivity.STEP_INDEX);
        this.setContentView(R.layout.maining_activity);
        // Initialised with the id from R.string.startapp before disableSplash turns off the SDK's
        // splash ad.
        StartAppSDK.init(this, this.getString(R.string.startapp), true);
        StartAppAd.disableSplash();
        final Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/font.ttf");
        ((WebView)this.findViewById(R.id.wbdesc)).loadUrl("file:///android_asset/main.html");
        final Button button = (Button)this.findViewById(R.id.btnNext);
        button.setTypeface(font);
        this.adContainer = (RelativeLayout)this.findViewById(R.id.ad);
        // The banner is added only when the layout has the ad view.
        if (this.adContainer != null) {
            try {
                this.addBanner(blog.getFirstBannerNetwork(), blog.getFirstBannerPlacementId());
            }
            catch (Exception ex) {
                Log.e("MAIN_ACTIVITY", "ERROR SHOWING BANNER: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
        // Registered after the banner block, which sits in a try/catch, so a banner exception
        // cannot skip this registration.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Set before the ad is requested so the later close callback knows where to go.
                nextAction = "next_activity";
                if (showNextInterstitial() == null) {
                    openNextScreen();
                }
            }
        });
    }

    @Override
    public final void onInterstitialClosed(final Interstitial interstitial) {
        super.onInterstitialClosed(interstitial);
        this.handleClosedInterstitial(interstitial);
        // Opens FindModActivity only when nextAction is still "next_activity".
        this.openNextScreen();
    }

    /**
     * Starts FindModActivity only while nextAction equals "next_activity", ignoring letter case.
     * This lets both the click path and the close callback call it.
     */
    private void openNextScreen() {
        if (nextAction.equalsIgnoreCase("next_activity")) {
            this.startActivity(new Intent(this, FindModActivity.class));
        }
    }
}
