package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (stubs/): no network, no real ads. */
public final class AdRequest {
    public static final class Builder {
        /** A test device id; the stand-in serves no real ads to any device. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
