package com.raldetro.bluetootheq.activity;

import android.content.Intent;

import bluetooth.profiles.BluetoothConnector;
import bluetooth.profiles.BluetoothState;

import java.util.Objects;

public final class AutoConnectRunnable implements Runnable {
    public final MainActivity activity;

    public AutoConnectRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Stores the connected A2DP device in BluetoothState.device, null when there is none. If a
     * device is found, commit() saves "lastAddr" synchronously before switching to
     * ControlActivity. Otherwise the check runs again 2 s later.
     */
    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        BluetoothState.device = BluetoothConnector.getConnectedA2dpDevice();
        if (BluetoothState.device != null) {
            mainActivity.getSharedPreferences("SAVE", MainActivity.MODE_PRIVATE).edit().putString("lastAddr", BluetoothState.device.getAddress()).commit();
            mainActivity.startActivity(new Intent(mainActivity, ControlActivity.class));
            mainActivity.finish();
            return;
        }
        mainActivity.handler.postDelayed(mainActivity.connectCheck, 2000);
    }
}
