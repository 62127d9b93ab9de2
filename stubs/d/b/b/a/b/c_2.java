// Stand-in for a Play services AIDL interface: a binder-backed interface with no calls of its own.
package d.b.b.a.b;

import android.os.IInterface;

public interface c_2 extends IInterface {
}
