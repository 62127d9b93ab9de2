// Stand-in for AndroidX's ActivityCompat: asks the platform for runtime permissions.
package androidx.core.app;

import android.app.Activity;

public final class c_2 {

    private c_2() {
    }

    public static void h(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
