// Stand-in for AndroidX's FragmentManager: a thin wrapper over the platform FragmentManager.
package androidx.fragment.app;

import android.app.FragmentManager;

@SuppressWarnings("deprecation")
public class t {

    private final FragmentManager manager;

    public t(FragmentManager manager) {
        this.manager = manager;
    }

    /** Starts a new transaction. */
    public N a() {
        return new N(manager.beginTransaction());
    }

    /** Returns the fragment with the given view id, or null when there is none. */
    public i c(int id) {
        return (i) manager.findFragmentById(id);
    }
}
