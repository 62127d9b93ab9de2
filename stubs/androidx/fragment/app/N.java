// Stand-in for AndroidX's FragmentTransaction: wraps a platform FragmentTransaction.
package androidx.fragment.app;

import android.app.FragmentTransaction;

@SuppressWarnings("deprecation")
public class N {

    private final FragmentTransaction transaction;

    public N(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Sets the enter and exit animator resources. */
    public N f(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** Replaces whatever is in the container with the given fragment. */
    public N e(int containerId, i fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits the transaction and returns its id. */
    public int c() {
        return transaction.commit();
    }
}
