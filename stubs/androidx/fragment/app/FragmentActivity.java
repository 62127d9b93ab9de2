// Stand-in for AndroidX's FragmentActivity: a plain platform Activity whose fragment manager
// wraps the framework one.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager fragments;

    /** Returns this activity's fragment manager, made on first use. */
    @SuppressWarnings("deprecation")
    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(getFragmentManager());
        }
        return fragments;
    }
}
