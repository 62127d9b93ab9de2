// Stand-in for AndroidX's AppCompatActivity: adds nothing to the fragment activity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
