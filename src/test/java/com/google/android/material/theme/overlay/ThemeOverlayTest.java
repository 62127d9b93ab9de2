/*
 * Checks MaterialThemeOverlay.wrap under Robolectric with framework Material themes. One test
 * checks that the overlay becomes the wrapper's theme, with the view's android:theme applied over
 * it. The other checks that a missing overlay, or a context already using the overlay's theme,
 * gets the context itself back.
 */
package com.google.android.material.theme.overlay;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.raldetro.bluetoothheadset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {

    private static final String LIGHT = "@android:style/Theme.Material.Light";

    /**
     * Reads the background colour that the context's theme resolves, or 0 if none.
     */
    private static int background(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    @Test
    public void wrapsInTheOverlayWithTheViewThemeOnTop() {
        Context app = RuntimeEnvironment.getApplication();
        // android:theme is dark and app:theme is light, so the dark one should win.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, LIGHT)
                .addAttribute(android.R.attr.theme, "@android:style/ThemeOverlay.Material.Dark")
                .addAttribute(R.attr.theme, "@android:style/ThemeOverlay.Material.Light").build();
        // Default and fallback styles of 0 leave the overlay to come from the attribute set alone.
        Context themed = MaterialThemeOverlay.wrap(app, attrs, 0, 0);
        assertEquals(android.R.style.Theme_Material_Light, ((ContextThemeWrapper) themed).getThemeResId());
        // The expected result: the light theme with the dark overlay on top.
        Context dark = new ContextThemeWrapper(new ContextThemeWrapper(app, android.R.style.Theme_Material_Light), android.R.style.ThemeOverlay_Material_Dark);
        assertEquals(background(dark), background(themed));
        // Differs from plain light, showing the view theme really was applied.
        assertNotEquals(background(new ContextThemeWrapper(app, android.R.style.Theme_Material_Light)), background(themed));
    }

    @Test
    public void returnsTheContextWhenNoOverlayOrAlreadyThemed() {
        Context app = RuntimeEnvironment.getApplication();
        // No overlay attribute resolves to 0, so the same context comes back.
        assertSame(app, MaterialThemeOverlay.wrap(app, Robolectric.buildAttributeSet().build(), 0, 0));
        Context themed = new ContextThemeWrapper(app, android.R.style.Theme_Material_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, LIGHT).build();
        // The context already uses the overlay's theme, so it is not wrapped again.
        assertSame(themed, MaterialThemeOverlay.wrap(themed, attrs, 0, 0));
    }
}
