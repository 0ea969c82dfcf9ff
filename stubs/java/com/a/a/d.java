package com.a.a;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for a rating dialog library (stubs/), a small working replacement: the app's icon and
 * name, five stars, and Rate, Not now and (when asked for) Share. Rate with four or five stars
 * opens the store page and tells the listener; fewer stars open an e-mail to the feedback address.
 */
public class d extends DialogFragment {
    private static final int[] STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
    private int rating;

    public static final class a {
        private final Bundle args = new Bundle();

        public a(String packageName, String appName) {
            args.putString("package", packageName);
            args.putString("app", appName);
        }

        /** The feedback e-mail address. */
        public a a(String email) {
            args.putString("email", email);
            return this;
        }

        /** The header colour. */
        public a a(int colour) {
            args.putInt("header", colour);
            return this;
        }

        /** The body colour. */
        public a b(int colour) {
            args.putInt("body", colour);
            return this;
        }

        /** The body text colour. */
        public a c(int colour) {
            args.putInt("text", colour);
            return this;
        }

        /** The rate button's colour. */
        public a e(int colour) {
            args.putInt("rate", colour);
            return this;
        }

        /** The rate button's pressed colour. */
        public a f(int colour) {
            args.putInt("pressed", colour);
            return this;
        }

        /** Whether a Share button is offered. */
        public a a(boolean share) {
            args.putBoolean("share", share);
            return this;
        }

        /** The icon by the title. */
        public a d(int iconResId) {
            args.putInt("icon", iconResId);
            return this;
        }

        public a a(c listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public d a() {
            d dialog = new d();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        final LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(args.getInt("body", Color.WHITE));

        final LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(args.getInt("header", Color.DKGRAY));
        final ImageView icon = new ImageView(getActivity());
        icon.setImageResource(args.getInt("icon"));
        header.addView(icon);
        header.addView(text(args.getString("app"), Color.WHITE));
        root.addView(header);

        final LinearLayout stars = new LinearLayout(getActivity());
        stars.setGravity(Gravity.CENTER);
        for (int i = 0; i < STARS.length; i++) {
            final int value = i + 1;
            final TextView star = text("\u2606", args.getInt("text", Color.BLACK));
            star.setId(STARS[i]);
            star.setTextSize(32);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = value;
                    for (int j = 0; j < STARS.length; j++) {
                        ((TextView) root.findViewById(STARS[j])).setText(j < value ? "\u2605" : "\u2606");
                    }
                }
            });
            stars.addView(star);
        }
        root.addView(stars);

        final StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt("pressed", Color.GRAY)));
        rateBackground.addState(new int[0], new ColorDrawable(args.getInt("rate", Color.DKGRAY)));
        final Button rate = button(root, R.id.buttonRate, "Rate");
        rate.setBackground(rateBackground);
        rate.setTextColor(Color.WHITE);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rating >= 4) {
                    openStore(args.getString("package"));
                    ((c) args.getParcelable("listener")).a(c.a.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
                } else {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("email"))));
                }
                dismiss();
            }
        });
        button(root, R.id.buttonNotNow, "Not now").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (args.getBoolean("share")) {
            button(root, R.id.buttonShare, "Share").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + args.getString("package"));
                    startActivity(share);
                }
            });
        }
        dialog.setContentView(root);
        return dialog;
    }

    private void openStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private TextView text(String words, int colour) {
        final TextView view = new TextView(getActivity());
        view.setText(words);
        view.setTextColor(colour);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    private Button button(LinearLayout root, int id, String words) {
        final Button view = new Button(getActivity());
        view.setId(id);
        view.setText(words);
        root.addView(view);
        return view;
    }
}
