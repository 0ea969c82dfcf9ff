/*
 * Last step of the flow: it loads installing.html, starts the StartApp SDK, may show a rating
 * dialog, adds an optional banner and lets the user open an external app by its hard-coded package
 * name. The launch button follows the earlier screens' pattern: it stores "LAUNCH_MCPE" in the
 * inherited nextAction. launchMinecraft then runs at once when showNextInterstitial returns null,
 * or from onInterstitialClosed after the ad. A boolean in app-named shared preferences, read under
 * the inherited showRateKey, decides on each creation whether the dialog is built.
 */
package com.valranor.bedwars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.a.a.c;
import com.a.a.d;
import com.valranor.bedwars.entity.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class InstallModActivity extends BaseInterstitialActivity
{
    /**
     * Third and last position passed to initLayout.
     */
    private static final Integer STEP_INDEX = 3;
    private Button goToMinecraftButton;

    @Override
    public void onBackPressed() {
        // Gives StartAppAd the back press first, before the activity's default back handling runs.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(final Bundle bundle) {
        super.initLayout(bundle, R.layout.installing_activity, InstallModActivity.STEP_INDEX);
        this.setContentView(R.layout.installing_activity);
        // Initialised on each creation with the id from R.string.startapp; disableSplash then
        // turns off the SDK's splash ad.
        StartAppSDK.init(this, this.getString(R.string.startapp), true);
        StartAppAd.disableSplash();
        final Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/font.ttf");
        ((WebView)this.findViewById(R.id.wbdesc)).loadUrl("file:///android_asset/installing.html");
        (this.goToMinecraftButton = (Button)this.findViewById(R.id.btnGoToMinecraft)).setTypeface(font);
        this.goToMinecraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Recorded before the ad is requested, so the close callback knows that a launch
                // is pending.
                nextAction = "LAUNCH_MCPE";
                if (showNextInterstitial() == null) {
                    launchMinecraft();
                }
            }
        });
        // Preferences file is named after the app.
        final SharedPreferences sharedPreferences = this.getSharedPreferences(this.getString(R.string.app_name), Context.MODE_PRIVATE);
        // The editor is created here so the rating callback can still write to it after onCreate
        // has returned.
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        // Defaults to true, so the dialog is offered on first run and on each later creation until
        // the callback stores false.
        if (sharedPreferences.getBoolean(showRateKey, true)) {
            try {
                // Any exception from building or showing this dialog is caught below and logged,
                // so the banner setup still runs.
                new d.a(this.getPackageName(), this.getString(R.string.app_name)).a(this.getString(R.string.email_contact)).a(this.getResources().getColor(R.color.colorPrimaryDark)).b(this.getResources().getColor(R.color.white)).c(this.getResources().getColor(R.color.black)).e(this.getResources().getColor(R.color.colorPrimaryDark)).f(this.getResources().getColor(R.color.colorPrimary)).a(true).d(R.drawable.ic_launcher).a(new c() {
                    @Override
                    public final int describeContents() {
                        // Returns 0 because no special objects such as file descriptors are
                        // written; writeToParcel below writes nothing at all.
                        return 0;
                    }

                    @Override
                    public final void a(final c.a action, final float rating) {
                        // Stop offering the rating dialog once the user went to Google Play with a high rating
                        if (action.equals(c.a.HIGH_RATING_WENT_TO_GOOGLE_PLAY)) {
                            // Any other action leaves the flag true, so the dialog appears again
                            // the next time this screen is created.
                            edit.putBoolean(showRateKey, false);
                            // apply() saves in the background without blocking the UI thread.
                            edit.apply();
                        }
                    }

                    @Override
                    public final void writeToParcel(final Parcel parcel, final int flags) {
                    }
                }).a().show(this.getFragmentManager(), "plain-dialog");
            }
            catch (Exception ex) {
                Log.e("BASE_ACTIVITY", "ERROR SHOWING RATING DIALOG: " + ex.getMessage());
            }
        }
        this.adContainer = (RelativeLayout)this.findViewById(R.id.ad);
        // Same optional banner as the other screens, logged under its own tag on failure.
        if (this.adContainer != null) {
            try {
                this.addBanner(blog.getFirstBannerNetwork(), blog.getFirstBannerPlacementId());
            }
            catch (Exception ex2) {
                Log.e("INSTALLING_ACTIVITY", "ERROR SHOWING BANNER: " + ex2.getMessage());
                ex2.printStackTrace();
            }
        }
    }

    @Override
    public final void onInterstitialClosed(final Interstitial interstitial) {
        super.onInterstitialClosed(interstitial);
        this.handleClosedInterstitial(interstitial);
        // launchMinecraft acts only when nextAction is still "LAUNCH_MCPE".
        this.launchMinecraft();
    }

    /**
     * Does nothing unless nextAction equals "LAUNCH_MCPE" in any letter case, so closing an ad
     * shown for another action never launches anything.
     */
    private void launchMinecraft() {
        if (nextAction.equalsIgnoreCase("LAUNCH_MCPE")) {
            try {
                final Intent launchIntentForPackage = this.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                // The package manager returns null when that package is not installed or has no
                // launcher activity. In that case a long toast shows the mcpe_not_found string
                // instead.
                if (launchIntentForPackage != null) {
                    this.startActivity(launchIntentForPackage);
                }
                else {
                    Toast.makeText(this.getApplicationContext(), this.getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception ex) {
                Log.e("INSTALLMOD", ex.getMessage());
            }
        }
    }
}
