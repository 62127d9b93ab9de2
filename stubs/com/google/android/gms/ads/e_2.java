// Stand-in for Google Mobile Ads' AdRequest.Builder: builds an empty request (itself).
package com.google.android.gms.ads;

public class e_2 {

    public e_2() {
    }

    /** Returns the built request. */
    public e_2 c() {
        return this;
    }
}
