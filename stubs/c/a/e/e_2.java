// Stand-in for AppCompat's ContextThemeWrapper: the platform one that also reports its theme id.
package c.a.e;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class e_2 extends ContextThemeWrapper {

    private final int themeResId;

    public e_2(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }

    /** Returns the theme resource id given at construction. */
    public int b() {
        return themeResId;
    }
}
