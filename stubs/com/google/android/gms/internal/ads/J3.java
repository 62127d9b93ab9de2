// Stand-in for the ads SDK's internal logger: writes a warning to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class J3 {

    private J3() {
    }

    public static void E1(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
