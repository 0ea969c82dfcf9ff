/*
 * Shared base for the Robolectric tests: it serves a fixed page over a local HTTP server, builds
 * set-up JSON, reads and writes the stored set-up in the app's preferences, drives the main looper
 * in real time, and reads started activities, shown dialogs and ad placeholders. Tests call serve
 * before launching a screen that fetches the page, and the @After hook stops the server so a later
 * serve can bind the same fixed port. The looper helpers sleep between idles so work on background
 * threads has time to post back before a check.
 */
package com.valranor.bedwars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Test helpers: the set-up page on localhost:8080 (R.string.server_url), the stored set-up, the looper. */
abstract class AppTest {
    /**
     * One server at a time: a test that serves twice calls stopServer in between, because the port
     * is fixed.
     */
    private HttpServer server;

    void serve(final String page) throws Exception {
        // A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        // The root context matches every path, so every request, an image URL included, gets the
        // same page with status 200.
        server.createContext("/", exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            // The length is counted in encoded bytes, not characters, because UTF-8 can use
            // several bytes per character.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A set-up with every Blog field; name and value pairs (' for ") replace the defaults. */
    static String setUp(String... fields) {
        // LinkedHashMap keeps insertion order, so an override keeps its default's position and a
        // new key goes at the end.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("firstBannerNetwork", "'ADMOB'");
        values.put("firstBannerPlacementId", "'banner-1'");
        values.put("secondBannerNetwork", "'FACEBOOK'");
        values.put("secondBannerPlacementId", "'banner-2'");
        values.put("crossPromotionPackage", "''");
        values.put("crossPromotionImage", "''");
        values.put("interstitials", "[]");
        values.put("interstitialOrder", "[]");
        values.put("showLastActivity", "'N'");
        // Arguments are read as name, value pairs; an odd count makes fields[i + 1] run past the
        // end and throw.
        for (int i = 0; i < fields.length; i += 2) {
            values.put(fields[i], fields[i + 1]);
        }
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String> value : values.entrySet()) {
            // The first entry opens the object and every later one is prefixed by a comma.
            json.append(json.length() == 0 ? "{" : ",").append("'").append(value.getKey()).append("':").append(value.getValue());
        }
        // setUp("showLastActivity", "'y'") ends with "showLastActivity":"y"}; any apostrophe
        // inside a value is turned into a double quote as well.
        return json.append("}").toString().replace('\'', '"');
    }

    static String interstitial(int id, String network, String placementId) {
        // Written with single quotes, so it becomes valid JSON only after being passed as a setUp
        // value.
        return "{'id':" + id + ",'placementId':'" + placementId + "','networkType':'" + network + "'}";
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's preferences file, named after R.string.app_name. */
    static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    static String stored() {
        // Null when nothing has been stored yet.
        return prefs().getString("app_preferences", null);
    }

    static void store(String json) {
        // commit writes synchronously, so the value is in place before the screen under test reads
        // it.
        prefs().edit().putString("app_preferences", json).commit();
    }

    /** Runs the main looper for about the given time, real threads going on beside it. */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while idles the looper at least once, so run(0) still runs the tasks already
        // queued.
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** The next activity that the app starts, waiting up to ten seconds for it. */
    static Intent nextStarted() throws InterruptedException {
        // Each empty try runs the looper for at least 10 ms, so the 1000 tries give the ten
        // seconds before null is returned.
        for (int i = 0; i < 1000; i++) {
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            run(10);
        }
        return null;
    }

    static String startedClass(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it counts only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The words on a shown ad placeholder. */
    static String shownAd() {
        Dialog dialog = shownDialog();
        // Expects the placeholder's content view to hold a TextView as its first child; any other
        // layout makes the cast fail.
        return dialog == null ? null : ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling afterwards runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
