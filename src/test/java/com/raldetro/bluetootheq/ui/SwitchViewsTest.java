/*
 * Drives the preset ExpandableSwitch, its inner SwitchButton and the volume ExpandableButton
 * inside the inflated control layout. The cases are taps, drags, disabling, setting the check from
 * code, the show and hide animation of the target panel, arrow rotation and colour attributes.
 * Every expand callback is recorded as "touched,on,visibility", with the presets' visibility read
 * at the moment of the callback. Time moves by idling the main looper 500 ms, enough for the
 * animations to finish.
 */
package com.raldetro.bluetootheq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldetro.bluetoothheadset.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchViewsTest {
    private Activity activity;
    private ExpandableSwitch presetSwitch;
    private SwitchButton button;
    private View presets;
    /**
     * Visibility 0 here is View.VISIBLE.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void inflateControlLayout() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_control);
        idle();
        presetSwitch = activity.findViewById(R.id.sw_preset_eq);
        button = presetSwitch.findViewById(R.id.sw_exapandable);
        presets = activity.findViewById(R.id.ll_presets);
        presetSwitch.setOnExpandListener((touched, on) -> heard.add(touched + "," + on + "," + presets.getVisibility()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private boolean touch(int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Builds the event at the current uptime with y fixed at 10 and meta state 0. The return
        // value says whether the button consumed the event.
        return button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
    }

    private void drag(float x) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 10);
        // The pause and the sleep below push the release outside the tap window. The release is
        // then judged by where the finger lies, not taken as a tap.
        idle();
        touch(MotionEvent.ACTION_MOVE, x);
        Thread.sleep(310); // the tap window is measured on the wall clock
        touch(MotionEvent.ACTION_UP, x);
        idle();
    }

    @Test
    public void tapTogglesSwitchAfterItsAnimationAndNotifiesItsExpandableSwitch() {
        assertEquals(View.GONE, presets.getVisibility());
        tap();
        // The check flips only once the toggle animation has run.
        assertFalse(button.isChecked());
        idle();
        assertTrue(button.isChecked());
        assertEquals(List.of("true,true,0"), heard);
    }

    @Test
    public void dragReleasedPastTheMiddleChecksAndBeforeItUnchecks() throws InterruptedException {
        // Releasing at 0.8 of the width lies past the middle and checks the switch. Releasing at
        // 0.3 unchecks it, and each drag gives one callback.
        drag(button.getWidth() * 0.8f);
        assertTrue(button.isChecked());
        drag(button.getWidth() * 0.3f);
        assertFalse(button.isChecked());
        assertEquals(List.of("true,true,0", "true,false,0"), heard);
    }

    @Test
    public void disabledSwitchIgnoresTouchesAndSetCheckedNeedsNoTap() {
        presetSwitch.setEnabled(false);
        // Disabling the outer switch is expected to make the inner button refuse touches, so
        // dispatch returns false.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10));
        touch(MotionEvent.ACTION_UP, 10);
        idle();
        assertFalse(button.isChecked());
        assertTrue(heard.isEmpty());

        presetSwitch.setEnabled(true);
        button.setChecked(true);
        idle();
        assertTrue(button.isChecked());
        // Checking from code still notifies, but with touched set to false.
        assertEquals(List.of("false,true,0"), heard);
    }

    @Test
    public void expandableSwitchShowsItsTargetAndHidesItAfterTheHideAnimation() {
        tap();
        idle();
        tap();
        idle();
        assertFalse(button.isChecked());
        assertEquals(View.GONE, presets.getVisibility());
        // still visible when told: GONE comes at the end of the hide animation
        assertEquals(List.of("true,true,0", "true,false,0"), heard);

        // The presets are already collapsed, so setExpanded(false) must start no new animation and
        // send no callback.
        int animations = shadowOf(presets).getAnimations().size();
        presetSwitch.setExpanded(false);
        idle();
        assertEquals(animations, shadowOf(presets).getAnimations().size());
        assertEquals(2, heard.size());
    }

    @Test
    public void expandableButtonTurnsItsArrowAndShowsThenHidesItsTarget() {
        View volume = activity.findViewById(R.id.eb_volume);
        View arrow = volume.findViewById(R.id.iv_arrow);
        View target = activity.findViewById(R.id.ll_volume);
        assertEquals(View.GONE, target.getVisibility());

        volume.performClick();
        idle();
        // After one click and an idle, the arrow is expected at -180 degrees and the target
        // visible.
        assertEquals(-180f, arrow.getRotation(), 0f);
        assertEquals(View.VISIBLE, target.getVisibility());

        volume.performClick();
        // Right after the second click the target is still visible. It only turns GONE, with the
        // arrow back at 0, once the hide animation has run.
        assertEquals(View.VISIBLE, target.getVisibility());
        idle();
        assertEquals(0f, arrow.getRotation(), 0f);
        assertEquals(View.GONE, target.getVisibility());
    }

    @Test
    public void colourAttributesTintTheArrowAndPaintTheSwitchRow() {
        ExpandableButton button = new ExpandableButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.eb_arrow_color, "#ffff0000").build());
        // The arrow colour is expected as a SRC_ATOP colour filter on the arrow image.
        assertEquals(new PorterDuffColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) button.findViewById(R.id.iv_arrow)).getColorFilter());
        ExpandableSwitch row = new ExpandableSwitch(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.es_background, "#ff00ff00").build());
        // The switch-row background attribute is expected as a plain ColorDrawable of that colour.
        assertEquals(0xff00ff00, ((ColorDrawable) row.getBackground()).getColor());
    }
}
