/*
 * Robolectric tests for the guide screens: each stores a set-up in preferences, opens a screen and
 * checks its page, the banners in R.id.ad, interstitial placeholders, the back button, the
 * launch-or-toast button and the rating dialog. Interstitials are given as a list of entries plus
 * interstitialOrder, a list of rows of entry ids, and the tests pin down which row a screen uses
 * and which entry in it is shown before Next moves on.
 */
package com.valranor.bedwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.valranor.bedwars.ads.AdCallbacks;
import com.valranor.bedwars.ads.AdMobAdapter;
import com.valranor.bedwars.ads.AdNetworkAdapter;
import com.valranor.bedwars.ads.AppnextAdapter;
import com.valranor.bedwars.ads.FacebookAdapter;
import com.valranor.bedwars.ads.StartAppAdapter;
import com.valranor.bedwars.entity.Interstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest extends AppTest {

    /**
     * setup runs the activity through create, start and resume, and the following 50 ms lets
     * background loads post back.
     */
    private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        run(50);
        return activity;
    }

    private static RelativeLayout ads(Activity screen) {
        return (RelativeLayout) screen.findViewById(R.id.ad);
    }

    @Test
    public void eachScreenShowsItsPageAndNextOpensTheFollowingOne() throws Exception {
        // The string "null" is what the splash screen stores when it finds no set-up, so these
        // screens start with no ads.
        store("null");
        MainScreenActivity main = open(MainScreenActivity.class);
        // The shadow WebView records the last URL loaded, here an asset page.
        assertEquals("file:///android_asset/main.html", shadowOf((WebView) main.findViewById(R.id.wbdesc)).getLastLoadedUrl());
        click(main, R.id.btnNext);
        assertEquals(FindModActivity.class.getName(), startedClass(nextStarted()));

        FindModActivity find = open(FindModActivity.class);
        assertEquals("file:///android_asset/finding.html", shadowOf((WebView) find.findViewById(R.id.wbdesc)).getLastLoadedUrl());
        click(find, R.id.btnNext);
        assertEquals(InstallModActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void nextShowsTheLoadedInterstitialAndWaitsForItsClose() throws Exception {
        // Main uses row 1, [2,1]; entry 2 has an empty placement id, and the check expects entry
        // 1's placeholder even though 2 is listed first.
        store(setUp("interstitials", "[" + interstitial(1, "APPNEXT", "n") + "," + interstitial(2, "FACEBOOK", "") + "]",
                "interstitialOrder", "[[],[2,1]]"));
        MainScreenActivity main = open(MainScreenActivity.class);
        click(main, R.id.btnNext);
        assertEquals("APPNEXT interstitial", shownAd());
        // No activity starts while the interstitial is showing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        shownDialog().dismiss();
        // peekNextStartedActivity leaves the intent queued, so nextStarted can still take it after
        // the loop.
        while (shadowOf(app()).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(FindModActivity.class.getName(), startedClass(nextStarted()));
        click(main, R.id.btnNext);
        // A second Next on the same screen shows entry 1 again without any further wait.
        assertEquals("the reload started at show is kept", "APPNEXT interstitial", shownAd());
    }

    @Test
    public void showBeforeAnyLoadReportsNotReady() {
        // The proxy records the name of every callback invoked on it, whatever AdCallbacks
        // declares.
        List<String> calls = new ArrayList<>();
        AdCallbacks listener = (AdCallbacks) Proxy.newProxyInstance(AdCallbacks.class.getClassLoader(),
                new Class<?>[]{AdCallbacks.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        for (AdNetworkAdapter adapter : new AdNetworkAdapter[]{new AdMobAdapter(), new FacebookAdapter(), new StartAppAdapter(), new AppnextAdapter()}) {
            adapter.listener = listener;
            // A fresh Interstitial has had nothing loaded into it, so each of the four adapters
            // must report not-ready exactly once.
            adapter.showInterstitial(new Interstitial());
        }
        assertEquals(Collections.nCopies(4, "onInterstitialNotReady"), calls);
    }

    @Test
    public void rowPastTheEndFallsBackToRowZero() throws Exception {
        // Only row 0 exists, so the find screen's row is past the end; in row 0, id 9 matches no
        // entry and id 1 is the only one that can load.
        store(setUp("interstitials", "[" + interstitial(1, "STARTAPP", "s") + "]", "interstitialOrder", "[[9,1]]"));
        FindModActivity find = open(FindModActivity.class);
        click(find, R.id.btnNext);
        assertEquals("STARTAPP interstitial", shownAd());
    }

    @Test
    public void failedFirstBannerGivesWayToTheSecondOnce() throws Exception {
        // The first banner's placement id is empty, so it fails; its view stays as child 0 and the
        // second network's banner is added after it.
        store(setUp("firstBannerNetwork", "'FACEBOOK'", "firstBannerPlacementId", "''",
                "secondBannerNetwork", "'STARTAPP'", "secondBannerPlacementId", "'s'"));
        RelativeLayout ads = ads(open(MainScreenActivity.class));
        assertEquals(2, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertTrue(ads.getChildAt(1) instanceof Banner);

        // With the second banner failing as well, the count stays at two, so the fallback is tried
        // only once.
        store(setUp("firstBannerNetwork", "'FACEBOOK'", "firstBannerPlacementId", "''",
                "secondBannerNetwork", "'FACEBOOK'", "secondBannerPlacementId", "''"));
        assertEquals(2, ads(open(FindModActivity.class)).getChildCount());
    }

    @Test
    public void unknownNetworkAddsNoBannerAndLoadsNoInterstitial() throws Exception {
        // An unknown network name gives no banner and, in row 1, no interstitial, so Next goes
        // straight on.
        store(setUp("firstBannerNetwork", "'OTHER'", "interstitials", "[" + interstitial(1, "OTHER", "o") + "]",
                "interstitialOrder", "[[],[1]]"));
        MainScreenActivity main = open(MainScreenActivity.class);
        assertEquals(0, ads(main).getChildCount());
        click(main, R.id.btnNext);
        assertNull(shownDialog());
        assertEquals(FindModActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void backFinishesMainAndInstall() throws Exception {
        store("null");
        MainScreenActivity main = open(MainScreenActivity.class);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        InstallModActivity install = open(InstallModActivity.class);
        // The install screen opens with the rating dialog, which is dismissed first so that back
        // reaches the activity.
        shownDialog().dismiss();
        install.onBackPressed();
        assertTrue(install.isFinishing());
    }

    @Test
    public void goToMinecraftLaunchesItOrToastsWhenMissing() throws Exception {
        store("null");
        InstallModActivity install = open(InstallModActivity.class);
        click(install, R.id.btnGoToMinecraft);
        // With nothing resolving for the launcher intent, the button only shows a toast.
        assertEquals(app().getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.mojang.minecraftpe";
        launcher.activityInfo.name = "com.mojang.minecraftpe.MainActivity";
        // Registering a launcher activity for that package makes the same click start it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mojang.minecraftpe"), launcher);
        click(install, R.id.btnGoToMinecraft);
        Intent started = nextStarted();
        assertEquals("com.mojang.minecraftpe", started.getComponent().getPackageName());
    }

    @Test
    public void highRatingGoesToTheStoreAndStopsTheDialog() throws Exception {
        store("null");
        open(InstallModActivity.class);
        assertNotNull(shownDialog());
        shownDialog().findViewById(com.a.a.R.id.star5).performClick();
        shownDialog().findViewById(com.a.a.R.id.buttonRate).performClick();
        run(50);
        Intent started = nextStarted();
        assertEquals("market://details?id=" + app().getPackageName(), started.getDataString());
        // A high rating turns show_rate off, which is why the reopened screen below shows no
        // dialog.
        assertFalse(prefs().getBoolean("show_rate", true));
        assertNull(shownDialog());

        open(InstallModActivity.class);
        assertNull(shownDialog());
    }

    @Test
    public void lowRatingGoesToEmailAndTheDialogComesAgain() throws Exception {
        store("null");
        open(InstallModActivity.class);
        shownDialog().findViewById(com.a.a.R.id.star2).performClick();
        shownDialog().findViewById(com.a.a.R.id.buttonRate).performClick();
        run(50);
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("mailto:" + app().getString(R.string.email_contact), started.getDataString());

        // A low rating leaves the dialog in place for the next open.
        open(InstallModActivity.class);
        assertNotNull(shownDialog());
    }
}
