/*
 * On click, disconnects the A2DP profile and then the headset profile from the device held in the
 * shared BluetoothState.device field, and does nothing when that field is null.
 */
package com.raldetro.bluetootheq.activity;

import android.view.View;

import bluetooth.profiles.BluetoothConnector;
import bluetooth.profiles.BluetoothState;

public final class DeviceActionListener implements View.OnClickListener {
    public final ControlActivity activity;

    public DeviceActionListener(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    @Override
    public final void onClick(View view) {
        if (BluetoothState.device != null) {
            BluetoothConnector.disconnectA2dp(BluetoothState.device);
            BluetoothConnector.disconnectHeadset(BluetoothState.device);
        }
    }
}
