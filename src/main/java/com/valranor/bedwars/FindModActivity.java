/*
 * Second screen of a three-step flow: it loads a bundled HTML page and a custom font, adds an
 * optional banner, and moves on to InstallModActivity. Clicking the button stores "next_activity"
 * in the inherited nextAction and asks the base class for an interstitial. If showNextInterstitial
 * returns null, the next screen opens at once. Otherwise it opens from onInterstitialClosed once
 * the ad is dismissed.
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

public class FindModActivity extends BaseInterstitialActivity
{
    /**
     * Passed to initLayout as this screen's position; MainScreenActivity passes 1 and
     * InstallModActivity passes 3.
     */
    private static final Integer STEP_INDEX = 2;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(final Bundle bundle) {
        super.initLayout(bundle, R.layout.finding_activity, FindModActivity.STEP_INDEX);
        this.setContentView(R.layout.finding_activity);
        final Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/font.ttf");
        ((WebView)this.findViewById(R.id.wbdesc)).loadUrl("file:///android_asset/finding.html");
        final Button button = (Button)this.findViewById(R.id.btnNext);
        button.setTypeface(font);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Set before the ad is requested, so onInterstitialClosed, which may run much
                // later, can still tell which destination this click asked for.
                nextAction = "next_activity";
                if (showNextInterstitial() == null) {
                    openNextScreen();
                }
            }
        });
        this.adContainer = (RelativeLayout)this.findViewById(R.id.ad);
        // The banner is added only when the layout has the ad view, and any exception from the
        // banner setup is logged instead of ending onCreate.
        if (this.adContainer != null) {
            try {
                this.addBanner(blog.getFirstBannerNetwork(), blog.getFirstBannerPlacementId());
            }
            catch (Exception ex) {
                Log.e("MAIN_ACTIVITY", "ERROR SHOWING BANNER: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onInterstitialClosed(final Interstitial interstitial) {
        super.onInterstitialClosed(interstitial);
        this.handleClosedInterstitial(interstitial);
        // Only navigates if nextAction is still "next_activity".
        this.openNextScreen();
    }

    /**
     * The case-insensitive check on nextAction lets both the click path and the close callback
     * call this method. It starts InstallModActivity only while "next_activity" is the pending
     * action.
     */
    private void openNextScreen() {
        if (nextAction.equalsIgnoreCase("next_activity")) {
            this.startActivity(new Intent(this, InstallModActivity.class));
        }
    }
}
