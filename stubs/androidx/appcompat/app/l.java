// Stand-in for AndroidX's AppCompatActivity: adds nothing to the fragment activity.
package androidx.appcompat.app;

import androidx.fragment.app.k;

public class l extends k {
}
