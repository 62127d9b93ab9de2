/*
 * On a tap, takes the paired device at the clicked position in activity.devices, asks for a
 * headset connection and then an A2DP connection by its address, and closes BondedActivity.
 */
package com.raldetro.bluetootheq.activity;

import android.view.View;
import android.widget.AdapterView;

import bluetooth.profiles.BluetoothConnector;

public final class BondedItemClickListener implements AdapterView.OnItemClickListener {
    public final BondedActivity activity;

    public BondedItemClickListener(BondedActivity bondedActivity) {
        this.activity = bondedActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        BluetoothConnector.connectHeadset(activity, activity.devices.get(position).getAddress());
        BluetoothConnector.connectA2dp(activity, activity.devices.get(position).getAddress());
        activity.finish();
    }
}
