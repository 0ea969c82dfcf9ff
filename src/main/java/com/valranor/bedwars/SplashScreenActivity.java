/*
 * Launch screen. When the device is online it downloads the Blog configuration in the background,
 * saves it to shared preferences for later screens, then loads the interstitials of the first
 * order row. When the first one loads, a 2000 ms delay starts; after it the first LOADED entry is
 * shown, or the next screen opens if none is loaded. Without a cross-promotion package, the close
 * of the shown ad or the failure of every entry opens the next screen. With one, a promotion panel
 * appears and its close button opens it. When there is no network, a retry button repeats the
 * download.
 */
package com.valranor.bedwars;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.squareup.picasso.Picasso;
import com.valranor.bedwars.ads.AdCallbacks;
import com.valranor.bedwars.ads.AdMobAdapter;
import com.valranor.bedwars.ads.AdNetworkAdapter;
import com.valranor.bedwars.ads.AdNetworkType;
import com.valranor.bedwars.ads.AppnextAdapter;
import com.valranor.bedwars.ads.FacebookAdapter;
import com.valranor.bedwars.ads.StartAppAdapter;
import com.valranor.bedwars.entity.Blog;
import com.valranor.bedwars.entity.BlogDownloadCallback;
import com.valranor.bedwars.entity.Interstitial;
import com.valranor.bedwars.entity.InterstitialState;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashScreenActivity extends AppCompatActivity implements AdCallbacks, BlogDownloadCallback {

    /**
     * The splash screen always uses this row of the interstitial order.
     */
    private static final Integer firstOrderIndex = 0;

    /**
     * 100 * 20 = 2000 milliseconds between the first successful load and the show.
     */
    private static final Integer splashDelay = 100 * 20;
    private Map<Integer, Interstitial> interstitialsById;
    /**
     * The entries of the first order row. Callbacks write states into it, and
     * openNextScreenIfNoneLoads and showInterstitial read them.
     */
    private List<Interstitial> interstitials;
    /**
     * One adapter per network, replaced on each load, so a show goes through the adapter created
     * last for that network.
     */
    private AdNetworkAdapter admobAdapter;
    private AdNetworkAdapter facebookAdapter;
    private AdNetworkAdapter startAppAdapter;
    private AdNetworkAdapter appnextAdapter;

    /**
     * Assigned by BlogLoadTask.fetchBlog on the background thread and left null when the download
     * or parse fails. onDownloaded reads it afterwards.
     */
    private Blog blog;
    /**
     * Makes sure only the first onInterstitialLoaded starts the delay.
     */
    private boolean delayPending = true;
    private Button retryButton;

    RelativeLayout loadingLayout;
    private TextView titleText;
    private ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);
        this.retryButton = (Button) findViewById(R.id.buttonRetryConnection);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLoading);
        this.titleText = (TextView) findViewById(R.id.titleSplashTextView);
        this.logoImage = (ImageView) findViewById(R.id.imageViewLogo);
        try {
            // Any exception while checking the network or starting the download sends the user
            // straight to the main screen through the catch below.
            if (android.a.b.a.DeviceState.isNetworkConnected(this)) {
                BlogLoadTask blogLoadTask = new BlogLoadTask();
                blogLoadTask.callback = this;
                // The result comes back through onPostExecute on the UI thread, which ends by
                // calling onDownloaded.
                blogLoadTask.execute(getString(R.string.server_url));
            } else {
                Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                retryButton.setVisibility(View.VISIBLE);
                // Captured because inside the listener, this refers to the listener.
                final SplashScreenActivity activity = this;
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button hides only once a connection exists. Otherwise another toast
                        // shows and the button stays for the next try.
                        if (android.a.b.a.DeviceState.isNetworkConnected(activity)) {
                            retryButton.setVisibility(View.INVISIBLE);
                            BlogLoadTask blogLoadTask = new SplashScreenActivity.BlogLoadTask();
                            blogLoadTask.callback = activity;
                            blogLoadTask.execute(getString(R.string.server_url));
                        } else {
                            Toast.makeText(activity, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            startActivity(new Intent(this.getApplicationContext(), MainScreenActivity.class));
            finish();
        }
    }

    /**
     * Runs on the UI thread at the end of BlogLoadTask.onPostExecute. It builds the interstitial
     * list from the first order row, starts every load, then checks whether any load can still
     * succeed.
     */
    @Override
    public final void onDownloaded() {
        // A null blog means the download or parse failed. The next screen opens without ads, and
        // openNextScreen then picks the main screen.
        if (blog == null) {
            openNextScreen();
            return;
        }
        Integer order = firstOrderIndex;
        interstitialsById = new HashMap<>();
        interstitials = new ArrayList<>();
        for (Interstitial interstitial : blog.getInterstitials()) {
            interstitialsById.put(interstitial.getId(), interstitial);
        }
        try {
            // firstOrderIndex is 0, so this keeps row 0. With an empty order array, the index
            // below throws and the catch opens the next screen.
            order = order >= blog.getInterstitialOrder().length ? 0 : order;
            int [] orderNumbers = blog.getInterstitialOrder()[order];
            for (Integer interstitialId : orderNumbers) {
                // An id with no configured interstitial is skipped.
                if (interstitialsById.containsKey(interstitialId)) {
                    interstitials.add(interstitialsById.get(interstitialId));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
            openNextScreen();
            return;
        } catch (Exception e) {
            // Any other failure, such as a missing order array, keeps the entries collected so
            // far, and openNextScreenIfNoneLoads below decides what to do.
            e.printStackTrace();
        }
        for (Interstitial interstitial : interstitials) {
            AdNetworkType type;
            try {
                // A network name with no matching constant becomes DUMMY, which counts as failed.
                type = AdNetworkType.valueOf(interstitial.getNetworkType());
            } catch (IllegalArgumentException e) {
                type = AdNetworkType.DUMMY;
            }
            Log.d("SPLASH_ACTIVITY", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
            switch (type) {
                case ADMOB:
                    admobAdapter = new AdMobAdapter();
                    admobAdapter.listener = this;
                    admobAdapter.loadInterstitial(this, interstitial);
                    break;
                case STARTAPP:
                    startAppAdapter = new StartAppAdapter();
                    startAppAdapter.listener = this;
                    startAppAdapter.loadInterstitial(this, interstitial);
                    break;
                case FACEBOOK:
                    facebookAdapter = new FacebookAdapter();
                    facebookAdapter.listener = this;
                    facebookAdapter.loadInterstitial(this, interstitial);
                    break;
                case APPNEXT:
                    appnextAdapter = new AppnextAdapter();
                    appnextAdapter.listener = this;
                    appnextAdapter.loadInterstitial(this, interstitial);
                    break;
                default:
                    // No callback will ever arrive for DUMMY, so it is marked FAILED at once for
                    // openNextScreenIfNoneLoads to count.
                    interstitial.setState(InterstitialState.FAILED);
                    break;
            }
        }
        // Covers the cases where no callback can move the screen on, such as an empty list or only
        // DUMMY entries.
        openNextScreenIfNoneLoads();
    }

    /**
     * With no entry listed, or every one failed, no load starts the delay, so the next screen
     * opens now; with a cross-promotion shown, its close opens it instead.
     */
    private void openNextScreenIfNoneLoads() {
        // An entry that is not FAILED (INIT, still loading, or LOADED) may still start the delay,
        // so nothing happens. Example: with one FAILED and one INIT entry this returns. When the
        // second fails, the call from onInterstitialFailed finds both FAILED and continues.
        for (Interstitial interstitial : interstitials) {
            if (!interstitial.getState().equals(InterstitialState.FAILED)) {
                return;
            }
        }
        if (blog.getCrossPromotionPackage().length() == 0) {
            openNextScreen();
        }
    }

    /**
     * "Y" in any letter case selects InstallModActivity; any other value, or a null blog, selects
     * the main screen. finish removes the splash screen, so Back does not return to it.
     */
    final void openNextScreen() {
        if (blog != null && blog.getShowLastActivity().equalsIgnoreCase("Y")) {
            startActivity(new Intent(this.getApplicationContext(), InstallModActivity.class));
            finish();
        } else {
            startActivity(new Intent(this.getApplicationContext(), MainScreenActivity.class));
            finish();
        }
    }

    /**
     * Runs on the UI thread when the delay ends. It shows the first LOADED entry in list order,
     * which need not be the one that started the delay. If none is LOADED by then, for example
     * because it was reset to INIT, the next screen opens at once.
     */
    protected final void showInterstitial() {
        Log.d("SPLASH_ACTIVITY", "Showing Interstitial! :)");
        for (Interstitial interstitial : interstitials) {
            if (interstitial.getState().equals(InterstitialState.LOADED)) {
                switch (AdNetworkType.valueOf(interstitial.getNetworkType())) {
                    case ADMOB:
                        admobAdapter.showInterstitial(interstitial);
                        break;
                    case STARTAPP:
                        startAppAdapter.showInterstitial(interstitial);
                        break;
                    case FACEBOOK:
                        facebookAdapter.showInterstitial(interstitial);
                        break;
                    case APPNEXT:
                        appnextAdapter.showInterstitial(interstitial);
                        break;
                    default:
                        break;
                }
                // Returns without opening the next screen; onInterstitialClosed does that after
                // the ad closes.
                return;
            }
        }
        Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        openNextScreen();
    }

    @Override
    public final void onBannerFailed() {
        // No banner on the splash screen
    }

    /**
     * Unlike the base activity, a shown entry is not loaded again here.
     */
    @Override
    public final void onInterstitialShown(Interstitial interstitial) {
        interstitial.setState(InterstitialState.SHOWED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Showed - INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    @Override
    public final void onInterstitialLoaded(Interstitial interstitial) {
        interstitial.setState(InterstitialState.LOADED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Loaded - INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
        // Later loads only change state. Whichever LOADED entry comes first in the list when the
        // delay ends is the one shown.
        if (delayPending) {
            delayPending = false;
            new SplashScreenActivity.DelayTask().execute(splashDelay);
        }
    }

    @Override
    public final void onInterstitialFailed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.FAILED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Failed - INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
        // Each failure checks again whether every entry has now failed.
        openNextScreenIfNoneLoads();
    }

    @Override
    public final void onInterstitialClosed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.CLOSED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Closed - INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
        // With a cross-promotion, the panel stays up and its close button opens the next screen.
        if (blog.getCrossPromotionPackage().length() == 0) {
            openNextScreen();
        }
    }

    /**
     * INIT does not count as failed, so openNextScreenIfNoneLoads will not move on because of it.
     */
    @Override
    public final void onInterstitialNotReady(Interstitial interstitial) {
        interstitial.setState(InterstitialState.INIT);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial OutTime - INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    @Override
    public final void onInterstitialClicked(Interstitial interstitial) {
        interstitial.setState(InterstitialState.OPENED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Clicked - INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    /**
     * The entry must be in the list: indexOf returns -1 otherwise, and set then throws
     * IndexOutOfBoundsException.
     */
    private void updateInterstitial(Interstitial interstitial) {
        int indexOf = interstitials.indexOf(interstitial);
        interstitials.set(indexOf, interstitial);
    }

    /**
     * doInBackground starts a separate thread and returns at once. That thread sleeps for
     * params[0] milliseconds and then posts showInterstitial to the UI thread.
     */
    final class DelayTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            final int delayMillis = params[0];
            Log.d("SPLASH_ACTIVITY", "Waiting for " + delayMillis + " miliseconds");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the sleep is interrupted, the stack trace is printed and the show
                        // goes ahead early.
                        Thread.sleep(delayMillis);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // showInterstitial works with the adapters and can start an activity, so it is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInterstitial();
                        }
                    });
                }
            }).start();
            return null;
        }
    }

    /**
     * Downloads the configuration in the background. onPostExecute then saves it, sets up the
     * cross-promotion panel, and notifies the callback.
     */
    final class BlogLoadTask extends AsyncTask<String, Void, Blog> {
        /**
         * Must be set before execute, because onPostExecute calls it without a check.
         */
        private BlogDownloadCallback callback;

        @Override
        protected Blog doInBackground(String... params) {
            return fetchBlog(params);
        }

        @Override
        protected void onPostExecute(final Blog blog) {
            super.onPostExecute(blog);
            try {
                Gson gson = new Gson();
                Context context = SplashScreenActivity.this;
                String json;

                // A failed download is stored as JSON null, so the base activity reads null and
                // falls back to an empty Blog.
                if (blog == null) {
                    StringWriter writer = new StringWriter();
                    gson.toJson(JsonNull.INSTANCE, writer);
                    json = writer.toString();
                } else {
                    StringWriter writer = new StringWriter();
                    gson.toJson(blog, blog.getClass(), writer);
                    json = writer.toString();
                }

                SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
                editor.putString("app_preferences", json);
                // commit writes before onDownloaded runs, so the next screen reads this download
                // rather than an older one.
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loading layout becomes visible whether or not a promotion follows.
            SplashScreenActivity.this.loadingLayout.setVisibility(View.VISIBLE);
            // A non-empty package name turns on the promotion. Title and logo are hidden, the
            // promotion image is loaded, and the buttons are wired before the frames are shown.
            if (blog != null && blog.getCrossPromotionPackage().length() > 0) {
                SplashScreenActivity.this.titleText.setVisibility(View.INVISIBLE);
                SplashScreenActivity.this.logoImage.setVisibility(View.INVISIBLE);

                final LinearLayout frameClose = (LinearLayout) findViewById(R.id.frameClose);
                final RelativeLayout framePromotion = (RelativeLayout) findViewById(R.id.frameCrossPromotion);
                ImageView closePromotion = (ImageView) findViewById(R.id.closeCrossPromotion);
                Button buttonPromotion = (Button) findViewById(R.id.buttonCross);
                final ImageView imageViewPromotion = (ImageView) findViewById(R.id.imageCross);
                Picasso.with(getApplicationContext()).load(blog.getCrossPromotionImage()).into(imageViewPromotion);
                buttonPromotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market scheme comes first. If no app handles it, startActivity
                            // throws ActivityNotFoundException, and the catch opens the store's
                            // web page for the same package.
                            Uri playStoreUri = Uri.parse("market://details?id=" + blog.getCrossPromotionPackage());
                            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
                            startActivity(playStoreIntent);
                        } catch (Exception e) {
                            Uri webPlayStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=" + blog.getCrossPromotionPackage());
                            Intent webPlayStoreIntent = new Intent(Intent.ACTION_VIEW, webPlayStoreUri);
                            startActivity(webPlayStoreIntent);
                        }
                    }
                });
                closePromotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing hides the panel, resets the image to bg_cross, and moves on to
                        // the next screen.
                        frameClose.setVisibility(View.GONE);
                        framePromotion.setVisibility(View.GONE);
                        Picasso.with(getApplicationContext()).load(R.drawable.bg_cross).into(imageViewPromotion);
                        SplashScreenActivity.this.loadingLayout.setVisibility(View.VISIBLE);
                        openNextScreen();
                    }
                });
                frameClose.setVisibility(View.VISIBLE);
                framePromotion.setVisibility(View.VISIBLE);
            }
            // Called after the panel is set up, so the interstitial loads start with the promotion
            // already visible.
            callback.onDownloaded();
        }

        /**
         * Runs on the background thread and returns null on any failure: a network error, a
         * timeout after 10000 ms, a missing marker (split then has one element and index 1
         * throws), or JSON that fails to parse.
         */
        private Blog fetchBlog(String... params) {
            try {
                String url = params[0];
                // The page body carries the blog JSON after a "#JSON#" marker
                String json = org.jsoup.Jsoup.connect(url).userAgent("Google Chrome").ignoreContentType(true).timeout(10000).get().text().split("#JSON#")[1];
                Type type = new com.google.gson.reflect.TypeToken<Blog>() {
                }.getType();
                Gson gson = new Gson();
                // This assigns the activity's blog field, which onDownloaded reads later.
                blog = gson.fromJson(json, type);
                return blog;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
