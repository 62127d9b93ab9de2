/*
 * Checks that the package's launch intent targets MainActivity and that a screen started from it
 * shows all four home cards.
 */
package com.raldetro.bluetootheq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.raldetro.bluetoothheadset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherIntentShowsTheFourHomeCards() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.raldetro.bluetoothheadset");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // The launch intent itself is passed in, so the screen is built as the launcher would
        // start it; idling the main looper runs any posted setup work before the cards are
        // checked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        // Each card must exist in the layout and be visible.
        for (int id : new int[]{R.id.cv_reconnect, R.id.cv_find_device, R.id.cv_bond_device, R.id.cv_scan_nearby_device}) {
            View card = activity.findViewById(id);
            assertNotNull(card);
            assertEquals(View.VISIBLE, card.getVisibility());
        }
    }
}
