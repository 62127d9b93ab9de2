// Stand-in for AndroidX's Fragment: the platform Fragment, whose onCreateView, onResume,
// getActivity, getString, startActivity and isAdded the app uses as they are.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
