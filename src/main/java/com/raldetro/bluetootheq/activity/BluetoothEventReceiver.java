/*
 * Handles the broadcasts ConnectActivity registers during discovery. A found device that has a
 * name is appended to activity.devices, and the list adapter is told to redraw. When a device's
 * bond state becomes BONDED, it is connected on the headset and A2DP profiles by address, and the
 * activity is closed.
 */
package com.raldetro.bluetootheq.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import bluetooth.profiles.BluetoothConnector;

class BluetoothEventReceiver extends BroadcastReceiver {
    final ConnectActivity activity;

    BluetoothEventReceiver(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The two action checks are independent, but an intent carries one action, so at most one
        // branch runs.
        if ("android.bluetooth.device.action.FOUND".equals(intent.getAction())) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            Log.d("dfsfssdfsd", "2");
            // Devices without a name are skipped. No duplicate check is made, so a device reported
            // twice appears twice in the list.
            if (bluetoothDevice.getName() != null) {
                Log.d("dfsfssdfsd", bluetoothDevice.getName());
                activity.devices.add(bluetoothDevice);
                activity.adapter.notifyDataSetChanged();
            }
        }
        if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(intent.getAction())) {
            BluetoothDevice bondDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            int bondState = bondDevice.getBondState();
            // BOND_NONE is only logged. BOND_BONDED connects both profiles and closes.
            // BOND_BONDING is ignored.
            if (bondState != BluetoothDevice.BOND_NONE) {
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    BluetoothConnector.connectHeadset(activity, bondDevice.getAddress());
                    BluetoothConnector.connectA2dp(activity, bondDevice.getAddress());
                    activity.finish();
                    return;
                }
                return;
            }
            Log.d("BlueToothTestActivity", "取消配对");
        }
    }
}
