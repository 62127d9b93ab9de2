// Stand-in for AndroidX's FragmentManager: a thin wrapper over the platform FragmentManager.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** Returns the fragment with the given view id, or null when there is none. */
    public Fragment findFragmentById(int id) {
        return (Fragment) manager.findFragmentById(id);
    }
}
