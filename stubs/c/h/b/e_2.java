// Stand-in for AndroidX's ContextCompat: checks a permission for this process.
package c.h.b;

import android.content.Context;
import android.os.Process;

public final class e_2 {

    private e_2() {
    }

    /** Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
