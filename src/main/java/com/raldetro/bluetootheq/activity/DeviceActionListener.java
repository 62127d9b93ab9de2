package com.raldetro.bluetootheq.activity;

import android.view.View;

import bluetooth.profiles.BluetoothConnector;
import bluetooth.profiles.BluetoothState;

import java.util.Objects;

public final class DeviceActionListener implements View.OnClickListener {
    public final ControlActivity activity;

    public DeviceActionListener(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    /**
     * Disconnects both profiles of BluetoothState.device, A2DP first and then headset. With no
     * current device the click does nothing.
     */
    @Override
    public final void onClick(View view) {
        ControlActivity controlActivity = this.activity;
        Objects.requireNonNull(controlActivity);
        if (BluetoothState.device != null) {
            BluetoothConnector.disconnectA2dp(BluetoothState.device);
            BluetoothConnector.disconnectHeadset(BluetoothState.device);
        }
    }
}
