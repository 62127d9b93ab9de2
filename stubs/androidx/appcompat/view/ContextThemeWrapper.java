// Stand-in for AppCompat's ContextThemeWrapper: the platform one that also reports its theme id.
package androidx.appcompat.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    private final int themeResId;

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }

    /** Returns the theme resource id given at construction. */
    public int getThemeResId() {
        return themeResId;
    }
}
