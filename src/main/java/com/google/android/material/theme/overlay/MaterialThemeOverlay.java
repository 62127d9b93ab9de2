/*
 * Resolves the overlay theme from the materialThemeOverlay attribute. When one is found, it
 * returns a ContextThemeWrapper using that theme, with the view's own android:theme or app:theme
 * applied on top; otherwise the given context comes back unchanged. The overlay id is read, and
 * its array recycled, before any wrapper is built. A context that is already a ContextThemeWrapper
 * with that same theme id is returned as is, so wrapping twice does not stack the same overlay.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.raldetro.bluetoothheadset.R;

public class MaterialThemeOverlay {

    private static final int[] themeAttrs;
    private static final int[] overlayAttrs;

    static {
        // Index order is read back below: 0 is android:theme and 1 is app:theme.
        themeAttrs = new int[] { android.R.attr.theme, R.attr.theme };
        overlayAttrs = new int[] { R.attr.materialThemeOverlay };
    }

    public static Context wrap(Context context, AttributeSet attrSet, int defaultThemeOverlay, int fallbackThemeOverlay) {
        final TypedArray array = context.obtainStyledAttributes(attrSet, overlayAttrs, defaultThemeOverlay, fallbackThemeOverlay);
        final int resourceId = array.getResourceId(0, 0);
        array.recycle();

        // Only wrap when the context is not already themed with this overlay
        boolean wrap = true;
        if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == resourceId) {
            wrap = false;
        }
        if (resourceId != 0 && wrap) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, resourceId);
            TypedArray themeArray = context.obtainStyledAttributes(attrSet, themeAttrs);
            int androidThemeId = themeArray.getResourceId(0, 0);
            int appThemeId = themeArray.getResourceId(1, 0);
            themeArray.recycle();
            // android:theme takes precedence over app:theme
            if(androidThemeId == 0) {
                androidThemeId = appThemeId;
            }
            if(androidThemeId != 0) {
                // Passing true as force lets the view's theme values replace any value the overlay
                // already set.
                contextThemeWrapper.getTheme().applyStyle(androidThemeId, true);
            }
            return contextThemeWrapper;
        }
        else {
            return context;
        }
    }
}
