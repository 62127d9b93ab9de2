// Stand-in for AndroidX's FragmentActivity: a plain platform Activity whose fragment manager
// wraps the framework one.
package androidx.fragment.app;

import android.app.Activity;

public class k extends Activity {

    private t fragments;

    /** Returns this activity's fragment manager, made on first use. */
    @SuppressWarnings("deprecation")
    public t w() {
        if (fragments == null) {
            fragments = new t(getFragmentManager());
        }
        return fragments;
    }
}
