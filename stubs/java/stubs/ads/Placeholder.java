package stubs.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in support shared by the four ad SDK stand-ins in stubs/ (Google Mobile Ads, Facebook
 * Audience Network, StartApp, Appnext): no network and no real ads. A load reports later on the
 * main thread; an ad is a plain placeholder that shows the network's name.
 */
public class Placeholder extends TextView {

    /** A banner: a solid bar of banner height in the network's colour with its name; a failed one hides. */
    public Placeholder(final Context context, final String network, final int colour) {
        super(context);
        setText(network + " banner");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(colour);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }

    /** Posts loaded to the main thread, or failed when the placement id is empty or missing. */
    public static void load(final String placementId, final Runnable loaded, final Runnable failed) {
        new Handler(Looper.getMainLooper()).post(placementId == null || placementId.isEmpty() ? failed : loaded);
    }

    /** A full-screen placeholder naming the network: a tap reports a click, dismissing it the close. */
    public static void show(final Context context, final String network, final int colour,
                            final Runnable clicked, final Runnable closed) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final TextView view = new TextView(context);
        view.setText(network + " interstitial");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.run();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                closed.run();
            }
        });
        dialog.show();
    }
}
