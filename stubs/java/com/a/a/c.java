package com.a.a;

import android.os.Parcelable;

/** Stand-in for a rating dialog library (stubs/): what the rating dialog tells its listener. */
public interface c extends Parcelable {
    void a(a action, float rating);

    enum a {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY
    }
}
