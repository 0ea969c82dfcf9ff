/*
 * A manual driver rather than an assertion test: it keeps a stack of activity controllers with the
 * visible screen on top, polls the main looper every 50 ms, pushes newly started app activities,
 * pops finished ones, and prints a text snapshot whenever it changes. After three seconds without
 * a change it performs the next tap from the taps property, and it stops once the snapshot has
 * been still for three seconds with no taps left. follow keeps the stack in step with the app;
 * describe and texts build the snapshot.
 */
package com.valranor.bedwars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Scanner;

/**
 * The start: plays the host's part only. Creates SplashScreenActivity as the launcher does, runs the
 * main looper in real time, creates each activity that the app starts, and prints each screen and
 * dialog that opens. Run: mvn -q test -Dtest=LaunchApp [-Dtaps=back,btnNext,...]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /**
     * The head is the visible screen: push, peek and pop all work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        String taps = System.getProperty("taps", "");
        // An empty property gives an empty list, because "".split(",") would give one empty tap.
        List<String> pending = new ArrayList<>(taps.isEmpty() ? Arrays.<String>asList() : Arrays.asList(taps.split(",")));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        screens.push(Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup());
        String last = "";
        long stillSince = System.currentTimeMillis();
        while (true) {
            // The real sleep gives background threads time to post, and idleFor then runs the
            // looper over 50 ms of its clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            String now = describe();
            // Printing only on a change keeps the output to one snapshot per state.
            if (!now.equals(last)) {
                System.out.println(now);
                last = now;
                stillSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stillSince > 3000) {
                if (pending.isEmpty()) {
                    break;
                }
                tap(pending.remove(0));
                // Resetting the still timer makes the next tap wait another three seconds after
                // this one.
                stillSince = System.currentTimeMillis();
            }
        }
    }

    /** Creates each activity that the app starts, and drops the finished ones. */
    private void follow() throws Exception {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String name = started.getComponent() == null ? null : started.getComponent().getClassName();
            // Only classes in the app's package can be built here; store, mail or other external
            // intents are printed instead.
            if (name != null && name.startsWith(RuntimeEnvironment.getApplication().getPackageName())) {
                // The current screen is paused and stopped first, as it would be when a new
                // activity covers it.
                screens.peek().pause().stop();
                // The started intent is passed along so the new activity sees its extras.
                screens.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started).setup());
            } else {
                System.out.println("== started outside the app: " + started.toUri(0));
            }
        }
        // The last screen is never popped, so describe always has a screen and reports it as
        // finishing; after a pop the one below comes back through restart, start and resume.
        if (screens.size() > 1 && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            screens.peek().restart().start().resume();
        }
        // Iterating a copy lets finished screens below the top, such as the splash after it opens
        // the next screen, be removed and destroyed without disturbing the loop.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen != screens.peek() && screen.get().isFinishing()) {
                screens.remove(screen);
                screen.destroy();
            }
        }
    }

    private void tap(String name) {
        System.out.println("-- tap: " + name);
        Dialog dialog = AppTest.shownDialog();
        Activity activity = screens.peek().get();
        if (name.equals("back")) {
            // A shown dialog takes back before the activity does.
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
            return;
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // A view is looked up in the shown dialog first and in the activity only when the dialog
        // has no view with that id.
        View view = dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null) {
            System.out.println("-- no view " + name + " here");
        } else {
            view.performClick();
        }
    }

    private String describe() throws Exception {
        Activity activity = screens.peek().get();
        StringBuilder out = new StringBuilder("== screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        texts(activity.getWindow().getDecorView(), out);
        View page = activity.findViewById(R.id.wbdesc);
        if (page instanceof WebView) {
            String url = shadowOf((WebView) page).getLastLoadedUrl();
            out.append("   page: ").append(url).append("\n");
            try (InputStream in = activity.getAssets().open(url.replace("file:///android_asset/", ""))) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as one token.
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // Removes the title element with its contents and every remaining tag, then
                // collapses whitespace: "<p>Hi</p>\n<b>there</b>" becomes "Hi there".
                out.append("   ").append(html.replaceAll("(?s)<title>.*?</title>|<[^>]+>", " ").replaceAll("\\s+", " ").trim()).append("\n");
            }
        }
        View ad = activity.findViewById(R.id.ad);
        if (ad instanceof ViewGroup) {
            ViewGroup banners = (ViewGroup) ad;
            out.append("   banners in R.id.ad: ").append(banners.getChildCount()).append("\n");
            for (int i = 0; i < banners.getChildCount(); i++) {
                View banner = banners.getChildAt(i);
                out.append("   banner: ").append(banner.getClass().getName())
                        .append(banner instanceof TextView ? " \"" + ((TextView) banner).getText() + "\"" : "")
                        .append(banner.getVisibility() == View.VISIBLE ? "" : " (hidden: failed)").append("\n");
            }
        }
        Dialog dialog = AppTest.shownDialog();
        if (dialog != null) {
            out.append("== dialog: ").append(dialog.getClass().getName()).append("\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        // This is the most recent toast shown, so its text stays in every later snapshot until
        // another toast replaces it.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("== toast: ").append(toast).append("\n");
        }
        return out.toString();
    }

    /** The visible texts, buttons with their id names. */
    private static void texts(View view, StringBuilder out) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id get no bracket; the entry name shown, e.g. btnNext, is the name
            // that tap accepts.
            String id = view.getId() > 0 ? " [" + view.getResources().getResourceEntryName(view.getId()) + "]" : "";
            out.append("   ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append(id).append("\n");
        }
    }
}
