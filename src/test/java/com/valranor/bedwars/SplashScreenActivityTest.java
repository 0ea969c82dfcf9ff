/*
 * Robolectric tests of the launch screen: each serves a page on the local server, launches
 * SplashScreenActivity and checks which screen it opens, what it stores and which promotion or
 * interstitial it shows. Pages carry the set-up JSON after a #JSON# marker; the cases cover text
 * before the marker, a missing marker or server, no network, cross promotion, interstitial order
 * rows and empty or null orders. nextStartedWithin runs the looper for a while and then returns
 * what was started, so a null result shows that nothing started.
 */
package com.valranor.bedwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends AppTest {

    private static SplashScreenActivity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void onlineLaunchStoresTheSetUpAndOpensMainOrInstall() throws Exception {
        // Text before the marker is ignored, and showLastActivity 'N' leads to the main screen.
        serve("Guide #JSON#" + setUp("showLastActivity", "'N'"));
        SplashScreenActivity splash = launch();
        assertEquals(MainScreenActivity.class.getName(), startedClass(nextStarted()));
        assertTrue(splash.isFinishing());
        // The stored set-up keeps the default first banner network from the served JSON.
        assertTrue(stored().contains("\"firstBannerNetwork\":\"ADMOB\""));
        stopServer();

        // A lower-case 'y' is enough to open the install screen instead.
        serve("#JSON#" + setUp("showLastActivity", "'y'"));
        launch();
        assertEquals(InstallModActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void pageWithoutMarkerOrNoServerOpensMainWithNoAds() throws Exception {
        serve("no set-up here");
        launch();
        Intent main = nextStarted();
        assertEquals(MainScreenActivity.class.getName(), startedClass(main));
        // A page with no marker leaves the string "null" stored, and the screens then show no ads
        // and no interstitial.
        assertEquals("null", stored());
        MainScreenActivity screen = Robolectric.buildActivity(MainScreenActivity.class, main).setup().get();
        run(100);
        assertEquals(0, ((RelativeLayout) screen.findViewById(R.id.ad)).getChildCount());
        click(screen, R.id.btnNext);
        assertNull(shownDialog());
        assertEquals(FindModActivity.class.getName(), startedClass(nextStarted()));
        stopServer();

        // With the server stopped, the pre-stored "{}" is overwritten with "null", so a failed
        // load does not keep an old set-up.
        store("{}");
        launch();
        assertEquals(MainScreenActivity.class.getName(), startedClass(nextStarted()));
        assertEquals("null", stored());
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceOnline() throws Exception {
        serve("#JSON#" + setUp());
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes DeviceState.isNetworkConnected false, which brings up the
        // toast and the retry button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();
        assertEquals(app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        View retry = splash.findViewById(R.id.buttonRetryConnection);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Retrying while still offline keeps the button shown and starts nothing within 300 ms.
        retry.performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(nextStartedWithin(300));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        // Once online, retry hides the button and the set-up loads, as the stored banner id shows.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(MainScreenActivity.class.getName(), startedClass(nextStarted()));
        assertTrue(stored().contains("banner-1"));
    }

    @Test
    public void crossPromotionOpensTheStoreAndItsCloseTheNextScreen() throws Exception {
        serve("#JSON#" + setUp("crossPromotionPackage", "'com.example.other'",
                "crossPromotionImage", "'http://localhost:8080/promo.png'",
                "interstitials", "[" + interstitial(1, "NONE", "x") + "]", "interstitialOrder", "[[1]]"));
        SplashScreenActivity splash = launch();
        run(1000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.titleSplashTextView).getVisibility());
        // Nothing starts while the promotion is on screen.
        assertNull(nextStartedWithin(0));

        click(splash, R.id.buttonCross);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.other", store.getDataString());

        click(splash, R.id.closeCrossPromotion);
        // Closing the promotion removes its frame from the layout and only then opens the main
        // screen.
        assertEquals(View.GONE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());
        assertEquals(MainScreenActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void firstLoadedInterstitialOfRowZeroShowsAfterTwoSecondsAndItsCloseOpensNext() throws Exception {
        // Row 0 is [3,9,2,1]: entry 3 has an empty placement id, id 9 matches no entry, so entry 2
        // is the first to load and is shown ahead of entry 1; row 1 is not used here.
        serve("#JSON#" + setUp("interstitials", "[" + interstitial(1, "ADMOB", "a") + "," + interstitial(2, "FACEBOOK", "f")
                + "," + interstitial(3, "STARTAPP", "") + "," + interstitial(4, "APPNEXT", "n") + "]",
                "interstitialOrder", "[[3,9,2,1],[4]]"));
        launch();
        run(1200);
        // Nothing shows by 1.2 s, while by 3 s entry 2's placeholder is up.
        assertNull(shownDialog());
        run(1800);
        assertEquals("FACEBOOK interstitial", shownAd());
        assertNull(nextStartedWithin(0));

        // Only closing the interstitial opens the main screen.
        shownDialog().dismiss();
        assertEquals(MainScreenActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void orderWithNoRowOpensTheNextScreenAtOnce() throws Exception {
        serve("#JSON#" + setUp("interstitials", "[" + interstitial(1, "ADMOB", "a") + "]", "interstitialOrder", "[]"));
        launch();
        assertEquals(MainScreenActivity.class.getName(), startedClass(nextStarted()));
        assertNull(shownDialog());
    }

    @Test
    public void noInterstitialThatCanLoadOrNoOrderOpensTheNextScreen() throws Exception {
        // Entry 1 has an empty placement id and entry 2 an unknown network, so nothing in row 0
        // can load and main opens at once.
        serve("#JSON#" + setUp("interstitials", "[" + interstitial(1, "ADMOB", "") + "," + interstitial(2, "OTHER", "o") + "]",
                "interstitialOrder", "[[1,2]]"));
        launch();
        assertEquals(MainScreenActivity.class.getName(), startedClass(nextStarted()));
        // The main screen is started only once, with no second start after it.
        assertNull(nextStartedWithin(100));
        stopServer();

        // A JSON null order behaves like an empty one.
        serve("#JSON#" + setUp("interstitials", "[" + interstitial(1, "ADMOB", "a") + "]", "interstitialOrder", "null"));
        launch();
        assertEquals(MainScreenActivity.class.getName(), startedClass(nextStarted()));
    }

    private static Intent nextStartedWithin(long millis) throws InterruptedException {
        run(millis);
        return shadowOf(app()).getNextStartedActivity();
    }
}
