// Stand-in for AndroidX's Fragment: a platform Fragment with the obfuscated hooks the app uses.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public class i extends Fragment {

    public i() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return W(inflater, container, bundle);
    }

    /** Builds the fragment's view; the base fragment has none. */
    public View W(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        m0();
    }

    /** Called on every resume; does nothing here. */
    public void m0() {
    }

    /** Returns the host activity. */
    public Activity f() {
        return getActivity();
    }

    public String H(int resId) {
        return getString(resId);
    }

    public void O0(Intent intent) {
        startActivity(intent);
    }

    /** Whether the fragment is added to an activity. */
    public boolean M() {
        return isAdded();
    }
}
