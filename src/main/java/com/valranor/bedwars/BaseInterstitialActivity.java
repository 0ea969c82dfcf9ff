/*
 * Base for ad-bearing screens. initLayout restores the saved Blog configuration from shared
 * preferences, builds this screen's ordered interstitial list from one row of the configured
 * order, and starts loading every entry through an adapter picked by its network type. Adapters
 * report back through the AdCallbacks methods, which record each entry's state in that list, and
 * an entry marked SHOWED is loaded again at once. Subclasses call showNextInterstitial to display
 * the first LOADED entry and addBanner to put a banner into adContainer. onBannerFailed falls back
 * once to the second banner network.
 */
package com.valranor.bedwars;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.appnext.banners.BannerView;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdRequest;
import com.valranor.bedwars.ads.AdCallbacks;
import com.valranor.bedwars.ads.AdMobAdapter;
import com.valranor.bedwars.ads.AdNetworkAdapter;
import com.valranor.bedwars.ads.AdNetworkType;
import com.valranor.bedwars.ads.AppnextAdapter;
import com.valranor.bedwars.ads.FacebookAdapter;
import com.valranor.bedwars.ads.StartAppAdapter;
import com.valranor.bedwars.entity.Blog;
import com.valranor.bedwars.entity.Interstitial;
import com.valranor.bedwars.entity.InterstitialState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseInterstitialActivity extends AppCompatActivity implements AdCallbacks {

    /**
     * Banner views are added to this container, so a subclass must assign it before calling
     * addBanner.
     */
    protected RelativeLayout adContainer;

    /**
     * Maps each configured id to its interstitial; initLayout uses it only to resolve the ids of
     * the chosen order row.
     */
    private Map<Integer, Interstitial> interstitialsById;
    /**
     * This screen's interstitials in order-row order. Callbacks write states into it, and
     * showNextInterstitial scans it from the front.
     */
    private List<Interstitial> interstitials;
    /**
     * One interstitial adapter per network. Each load replaces the field, so a show goes through
     * the adapter that most recently loaded an entry of that network.
     */
    private AdNetworkAdapter admobAdapter;
    private AdNetworkAdapter facebookAdapter;
    private AdNetworkAdapter startAppAdapter;
    private AdNetworkAdapter appnextAdapter;

    /**
     * Kept apart from the interstitial adapters, so creating a banner never replaces the adapter
     * that showNextInterstitial shows through.
     */
    private AdNetworkAdapter admobBannerAdapter;
    private AdNetworkAdapter facebookBannerAdapter;
    private AdNetworkAdapter startAppBannerAdapter;
    private AdNetworkAdapter appnextBannerAdapter;

    protected Blog blog;
    /**
     * True until the first banner failure, after which onBannerFailed adds nothing more.
     */
    private boolean secondBannerPending = true;
    protected String nextAction;

    protected String showRateKey = "show_rate";

    /**
     * Takes the place of onCreate: it calls super.onCreate and sets the layout, so a subclass
     * calls this from its own onCreate instead of calling super.onCreate. orderIndex picks the row
     * of the configured interstitial order to use.
     */
    protected final void initLayout(Bundle savedInstanceState, int layoutId, int orderIndex) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        Type type = new com.google.gson.reflect.TypeToken<Blog>() {
        }.getType();
        Gson gson = new Gson();
        try {
            // The splash screen writes the downloaded configuration under this key, or a JSON null
            // when the download failed.
            String json = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).getString("app_preferences", "-1");
            blog = gson.fromJson(json, type);
        } catch (Exception e) {
            blog = new Blog();
        }
        // Gson gives null for a stored JSON null, so this fallback still leaves a Blog to read
        // from.
        if (blog == null) {
            blog = new Blog();
        }

        this.interstitialsById = new HashMap<>();
        this.interstitials = new ArrayList<>();
        // If two entries share an id, the later one replaces the earlier in the map.
        for (Interstitial interstitial : blog.getInterstitials()) {
            interstitialsById.put(interstitial.getId(), interstitial);
        }
        try {
            // An index past the last row falls back to row 0. Example: with 2 rows, index 2 uses
            // row 0 and index 1 uses row 1. With no rows, or a negative index, the array access
            // throws and the catch below logs it.
            orderIndex = orderIndex >= blog.getInterstitialOrder().length ? 0 : orderIndex;
            int [] orderNumbers = blog.getInterstitialOrder()[orderIndex];
            // An id listed twice adds the same Interstitial object twice.
            for (Integer interstitialId : orderNumbers) {
                // An id with no configured interstitial is skipped.
                if (interstitialsById.containsKey(interstitialId)) {
                    interstitials.add(interstitialsById.get(interstitialId));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // The screen then has an empty list, so showNextInterstitial always returns null.
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every entry starts loading at once. Several can reach LOADED, and showNextInterstitial
        // takes the first of them in order.
        for (Interstitial interstitial : interstitials) {
            loadInterstitial(interstitial);
        }
    }

    /**
     * Setting SHOWED makes updateInterstitial start a new load of the same entry right away, so it
     * may already be LOADED again when it closes.
     */
    @Override
    public final void onInterstitialShown(Interstitial interstitial) {
        interstitial.setState(InterstitialState.SHOWED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Showed", "INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    /**
     * Only LOADED entries are picked by showNextInterstitial.
     */
    @Override
    public final void onInterstitialLoaded(Interstitial interstitial) {
        interstitial.setState(InterstitialState.LOADED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Loaded", "INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    /**
     * A FAILED entry is not shown, and nothing in this class loads it again.
     */
    @Override
    public final void onInterstitialFailed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.FAILED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Failed", "INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    /**
     * Unlike the other callbacks this is not final. An override that skips super loses the CLOSED
     * state update. A reload started at show that has already loaded keeps its LOADED state.
     */
    @Override
    public void onInterstitialClosed(Interstitial interstitial) {
        if (!interstitial.getState().equals(InterstitialState.LOADED)) {
            interstitial.setState(InterstitialState.CLOSED);
        }
        updateInterstitial(interstitial);
        Log.d("On Interstitial Closed", "INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    /**
     * The entry goes back to INIT and is not shown until a later load reports LOADED.
     */
    @Override
    public final void onInterstitialNotReady(Interstitial interstitial) {
        interstitial.setState(InterstitialState.INIT);
        updateInterstitial(interstitial);
        Log.d("On Interstitial OutTime", "INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    /**
     * After a click the entry is OPENED; the close callback then sets CLOSED unless a reload has
     * already reached LOADED.
     */
    @Override
    public final void onInterstitialClicked(Interstitial interstitial) {
        interstitial.setState(InterstitialState.OPENED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Clicked", "INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
    }

    /**
     * The entry must be in the list: indexOf returns -1 otherwise, and set then throws
     * IndexOutOfBoundsException.
     */
    private void updateInterstitial(Interstitial interstitial) {
        int indexOf = interstitials.indexOf(interstitial);
        interstitials.set(indexOf, interstitial);
        // Only SHOWED starts a reload here. CLOSED entries wait for handleClosedInterstitial.
        if (interstitial.getState().equals(InterstitialState.SHOWED)) {
            loadInterstitial(interstitial);
        }
    }

    /**
     * Loads a closed interstitial again, so the screen has one to show when the user comes back,
     * unless the reload started at show has already loaded it.
     */
    protected final void handleClosedInterstitial(Interstitial interstitial) {
        if (interstitial.getState().equals(InterstitialState.CLOSED)) {
            loadInterstitial(interstitial);
        }
    }

    /**
     * An unknown network name becomes DUMMY, which starts no load and leaves the state unchanged.
     * Every other type gets a fresh adapter, with this activity as listener so its callbacks
     * arrive here.
     */
    protected final void loadInterstitial(Interstitial interstitial) {
        AdNetworkType type;
        try {
            type = AdNetworkType.valueOf(interstitial.getNetworkType());
        } catch (IllegalArgumentException e) {
            type = AdNetworkType.DUMMY;
        }
        Log.d("LOADING INTERSTITIAL", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getLabel());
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
                // do nothing
                break;
        }
    }

    /**
     * Asks the adapter of the first LOADED entry to show it and returns that entry, or returns
     * null when none is loaded. The state changes to SHOWED only when onInterstitialShown arrives.
     */
    final protected Interstitial showNextInterstitial() {
        Interstitial showedInterstitial = null;
        for (Interstitial interstitial : interstitials) {
            if (interstitial.getState().equals(InterstitialState.LOADED)) {
                showedInterstitial = interstitial;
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
                        // A LOADED entry whose type matches no network case is not shown, and the
                        // method returns null.
                        showedInterstitial = null;
                        break;
                }
                // Stops at the first LOADED entry, so one call shows at most one ad.
                break;
            }
        }
        return showedInterstitial;
    }

    @Override
    public final void onBannerFailed() {
        // Only the first banner failure switches to the second network. Clearing
        // secondBannerPending stops a failure of the second banner from adding it again.
        if (secondBannerPending) {
            // The second network comes from the same saved Blog as the first.
            addBanner(blog.getSecondBannerNetwork(), blog.getSecondBannerPlacementId());
        }
        secondBannerPending = false;
    }

    /**
     * Builds the banner view through a fresh banner adapter that has this activity as listener,
     * then adds it to adContainer. An unknown network name becomes DUMMY and adds nothing.
     */
    protected final void addBanner(String network, String placementId) {
        AdNetworkType type;
        try {
            type = AdNetworkType.valueOf(network);
        } catch (IllegalArgumentException e) {
            type = AdNetworkType.DUMMY;
        }
        switch (type) {
            case ADMOB:
                admobBannerAdapter = new AdMobAdapter();
                admobBannerAdapter.listener = this;
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView)admobBannerAdapter.createBannerView(this, placementId);
                // Only this branch loads the view here. The other branches add the view exactly as
                // their adapter created it.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adView.loadAd(adRequest);
                adContainer.addView(adView);
                break;
            case STARTAPP:
                startAppBannerAdapter = new StartAppAdapter();
                startAppBannerAdapter.listener = this;
                View bannerStartApp = startAppBannerAdapter.createBannerView(this, placementId);
                adContainer.addView(bannerStartApp);
                break;

            case FACEBOOK:
                facebookBannerAdapter = new FacebookAdapter();
                facebookBannerAdapter.listener = this;
                AdView adViewFacebook = (AdView) facebookBannerAdapter.createBannerView(this, placementId);
                adContainer.addView(adViewFacebook);
                break;

            case APPNEXT:
                appnextBannerAdapter = new AppnextAdapter();
                appnextBannerAdapter.listener = this;
                BannerView appnextBanner = (BannerView) appnextBannerAdapter.createBannerView(this, placementId);
                adContainer.addView(appnextBanner);
                break;
            default:
                // do nothing
                break;
        }
    }
}
