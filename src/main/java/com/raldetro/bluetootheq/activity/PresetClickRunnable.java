/*
 * Replays a tap on the preset layout chosen by activity.presetIndex, so the layout's own click
 * listener runs as if the user had pressed it.
 */
package com.raldetro.bluetootheq.activity;

import android.widget.LinearLayout;

class PresetClickRunnable implements Runnable {

    final ControlActivity activity;

    PresetClickRunnable(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LinearLayout linearLayout = null;

        // Only 1 to 9 pick a layout; for example, 3 clicks thirdPresetLayout. Any other value,
        // such as 0, leaves linearLayout null, and the run does nothing.
        switch (activity.presetIndex) {
            case 1:
                linearLayout = activity.firstPresetLayout;
                break;
            case 2:
                linearLayout = activity.secondPresetLayout;
                break;
            case 3:
                linearLayout = activity.thirdPresetLayout;
                break;
            case 4:
                linearLayout = activity.fourthPresetLayout;
                break;
            case 5:
                linearLayout = activity.fifthPresetLayout;
                break;
            case 6:
                linearLayout = activity.sixthPresetLayout;
                break;
            case 7:
                linearLayout = activity.seventhPresetLayout;
                break;
            case 8:
                linearLayout = activity.eighthPresetLayout;
                break;
            case 9:
                linearLayout = activity.ninthPresetLayout;
                break;
        }
        // Also skips a selected layout field that is still null.
        if (linearLayout != null) {
            linearLayout.performClick();
        }
    }
}
