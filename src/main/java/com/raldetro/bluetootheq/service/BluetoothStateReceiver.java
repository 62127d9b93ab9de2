package com.raldetro.bluetootheq.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops its service (MKHeadsetService, or MKDynamicService through ServiceStateReceiver) when the
 * A2DP connection drops or the adapter turns off.
 */
class BluetoothStateReceiver extends BroadcastReceiver {

    final Service service;

    BluetoothStateReceiver(Service service, EmptyPlaceholder unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED
                || intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
            service.stopSelf();
        }
    }
}
