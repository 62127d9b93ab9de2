// Stand-in for AndroidX's FragmentTransaction: wraps a platform FragmentTransaction.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Sets the enter and exit animator resources. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** Replaces whatever is in the container with the given fragment. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits the transaction and returns its id. */
    public int commit() {
        return transaction.commit();
    }
}
