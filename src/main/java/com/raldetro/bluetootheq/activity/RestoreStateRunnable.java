/*
 * Restores ControlActivity's screen state. Four expandable switches take their saved flags from
 * the preferences, with false when a key is missing, and the connection switch follows
 * BluetoothState.connecting. Then the profile layout for BluetoothState.profileType is clicked so
 * that its listener runs.
 */
package com.raldetro.bluetootheq.activity;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import bluetooth.profiles.BluetoothState;

class RestoreStateRunnable implements Runnable {

    final ControlActivity activity;
    final SharedPreferences preferences;

    RestoreStateRunnable(ControlActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        activity.threeDSwitch.setExpanded(preferences.getBoolean("is3D", false));
        activity.bassSwitch.setExpanded(preferences.getBoolean("isBASS", false));
        activity.presetEqSwitch.setExpanded(preferences.getBoolean("isPresetEQ", false));
        activity.customEqSwitch.setExpanded(preferences.getBoolean("isCustomEQ", false));
        activity.connectionSwitch.setExpanded(BluetoothState.connecting);
        int profileType = BluetoothState.profileType;
        LinearLayout linearLayout;
        // Only types 1, 2 and 3 map to a layout. Any other value, such as 0, returns after the
        // switches are set, with no click.
        if (profileType == 1) {
            linearLayout = activity.firstProfileLayout;
        } else if (profileType == 2) {
            linearLayout = activity.secondProfileLayout;
        } else if (profileType == 3) {
            linearLayout = activity.thirdProfileLayout;
        } else {
            return;
        }
        linearLayout.performClick();
    }
}
