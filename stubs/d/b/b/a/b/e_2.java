// Stand-in for a Play services AIDL stub: turns an IBinder into a c_2.
package d.b.b.a.b;

import android.os.IBinder;

public final class e_2 {

    private e_2() {
    }

    /** Wraps the binder; returns null for a null binder. */
    public static c_2 m1(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return () -> binder;
    }
}
