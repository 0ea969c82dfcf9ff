package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' banner request (stubs/). */
public final class c_2 {
    public static final class a {
        /** A test device id; the stand-in serves no real ads to any device. */
        public a b(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
