package com.raldetro.bluetootheq.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops MKDynamicService when the A2DP connection drops (state 0) or the adapter turns off
 * (state 10).
 */
class ServiceStateReceiver extends BroadcastReceiver {

    final MKDynamicService service;

    ServiceStateReceiver(MKDynamicService service, ServiceHelper unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == 0
                || intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == 10) {
            service.stopSelf();
        }
    }
}
