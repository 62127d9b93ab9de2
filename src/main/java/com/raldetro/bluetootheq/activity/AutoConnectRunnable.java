/*
 * Polls for a connected A2DP device. When one is found, its address is saved as "lastAddr" in the
 * "SAVE" preferences, ControlActivity is opened and MainActivity finishes. When none is found,
 * activity.connectCheck is posted again for 2000 ms later.
 */
package com.raldetro.bluetootheq.activity;

import android.content.Intent;

import bluetooth.profiles.BluetoothConnector;
import bluetooth.profiles.BluetoothState;

public final class AutoConnectRunnable implements Runnable {
    public final MainActivity activity;

    public AutoConnectRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        BluetoothState.device = BluetoothConnector.getConnectedA2dpDevice();
        if (BluetoothState.device != null) {
            activity.getSharedPreferences("SAVE", MainActivity.MODE_PRIVATE).edit().putString("lastAddr", BluetoothState.device.getAddress()).commit();
            activity.startActivity(new Intent(activity, ControlActivity.class));
            activity.finish();
            return;
        }
        // MainActivity's connectCheck holds this runnable, so the check repeats every 2 s until a
        // device appears or onStop removes it.
        activity.handler.postDelayed(activity.connectCheck, 2000);
    }
}
