/*
 * Exercises BatteryView inside the inflated control layout, with time advanced on the main looper
 * clock. The tests cover the percentage animation, as seen in the content description; rolling
 * digit text, seen through each glyph's target character and the digit row's width; and the fill
 * drawn in horizontal and vertical styles, read back pixel by pixel. Each test starts with the
 * view given the digit set and 100 ms of idling.
 */
package com.raldetro.bluetootheq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raldetro.bluetoothheadset.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Native graphics mode makes drawing into a Bitmap actually render, so that pixel() reads real
 * colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryViewTest {
    /**
     * The ten digits plus '\0'. The '\0' shows up in targets() as the target of a digit that is
     * being removed.
     */
    private static final char[] DIGITS = "0123456789\0".toCharArray();
    private static final int FILL = 0xff669BCF;
    private Activity activity;
    private BatteryView battery;

    @Before
    public void inflateControlLayout() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_control);
        battery = activity.findViewById(R.id.bv_battery);
        battery.setCharacters(DIGITS);
        // Lets work posted during inflation and first layout run before each test.
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The view must already be laid out, because createBitmap throws on a zero width or height.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void animateToStepsThePercentageEvery55msAndIgnoresANewTargetMeanwhile() {
        ShadowChoreographer.setPaused(true); // else a frame callback runs a whole animation at once
        // Trace from 99: the description reads 99 at once and still at 54 ms, then 98 at 55 ms.
        // The call to animateTo(50) mid-run is ignored, so 55 ms later it reads 97. After another
        // 55 ms scrolling is off, and 500 ms more leaves it at 97.
        battery.animateTo(97);
        assertEquals("99", battery.getContentDescription());
        idle(54);
        assertEquals("99", battery.getContentDescription());
        idle(1);
        assertEquals("98", battery.getContentDescription());
        battery.animateTo(50);
        idle(55);
        assertEquals("97", battery.getContentDescription());
        idle(55);
        assertFalse(battery.scrolling);
        idle(500);
        assertEquals("97", battery.getContentDescription());
    }

    @Test
    public void setTextRollsDigitsInByEditDistance() {
        // A four-character set is expected to be rejected.
        assertThrows(IllegalArgumentException.class, () -> battery.setCharacters("0123".toCharArray()));
        battery.setText("7");
        // The row's width must equal the measured width of its glyphs, here just "7".
        assertEquals(width("7"), battery.digits.getWidth(), 0f);

        battery.setText("10");
        idle(500);
        assertEquals("10", targets());
        assertEquals(width("1") + width("0"), battery.digits.getWidth(), 0f);

        battery.setText("5");
        idle(500);
        // Going from "10" to "5", the first glyph is expected to roll to '\0' and the second to
        // '5'. After 500 ms the width counts only "5".
        assertEquals("\0" + "5", targets());
        assertEquals(width("5"), battery.digits.getWidth(), 0f);
        battery.setText("58");
        // With no idle in between, "58" is expected to retarget both glyphs at once.
        assertEquals("58", targets());
    }

    private float width(String digit) {
        return battery.textPaint.measureText(digit);
    }

    private String targets() {
        StringBuilder text = new StringBuilder();
        for (RollingChar glyph : battery.digits.glyphs) text.append(glyph.getTargetChar());
        return text.toString();
    }

    @Test
    public void firstDrawShowsThePercentAndWrappedContentIsDrawnInsideTheView() {
        pixel(battery, 15, 12);
        battery.animateTo(100);
        // The content description is expected to change at once, before any time passes.
        assertEquals("100", battery.getContentDescription());

        BatteryView wrapped = new BatteryView(activity, null);
        wrapped.setCharacters(DIGITS);
        wrapped.setPadding(20, 20, 20, 20);
        int atMost = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        wrapped.measure(atMost, atMost);
        wrapped.layout(0, 0, wrapped.getMeasuredWidth(), wrapped.getMeasuredHeight());
        // Built in code with no attributes, measured with AT_MOST 500 and padded 20 on every side.
        // The fill is expected at (10, 40).
        assertEquals(FILL, pixel(wrapped, 10, 40));
    }

    @Test
    public void bothStylesDrawTheirFill() {
        assertEquals(FILL, pixel(battery, 15, 12));
        battery.animateTo(10);
        // At 55 ms a step, going from 99 down to 10 takes 89 steps, or 4895 ms, which fits inside
        // 6000. After that, (40, 12) is expected to be outside the fill.
        idle(6000);
        assertNotEquals(FILL, pixel(battery, 40, 12));

        BatteryView vertical = new BatteryView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bv_style, "1").addAttribute(R.attr.bv_frame_color, "#ff00ff00")
                .addAttribute(R.attr.bv_percent, "50").build());
        vertical.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        vertical.layout(0, 0, 40, 100);
        // Style 1 at 50 percent in a 40 by 100 box. Point (20, 80) in the lower half is expected
        // in the frame colour, (20, 30) fully transparent, and (20, 2) in the frame colour again.
        assertEquals(0xff00ff00, pixel(vertical, 20, 80));
        assertEquals(0, pixel(vertical, 20, 30));
        assertEquals(0xff00ff00, pixel(vertical, 20, 2));
    }
}
