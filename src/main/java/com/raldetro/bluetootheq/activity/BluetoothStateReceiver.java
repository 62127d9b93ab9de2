/*
 * Returns the control activity to MainActivity and finishes it when the A2DP link drops or the
 * adapter turns off. The activity's connection helper is released first if one exists.
 */
package com.raldetro.bluetootheq.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bluetooth.profiles.BluetoothState;

@SuppressLint("MissingPermission")
class BluetoothStateReceiver extends BroadcastReceiver {

	final ControlActivity activity;

	/**
	 * The second argument is not used.
	 */
	BluetoothStateReceiver(ControlActivity activity, EmptyPlaceholder unused) {
		this.activity = activity;
	}

	public void onReceive(Context receive, Intent intent) {
		switch (intent.getAction()) {
			case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
				if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED) {
					if (activity.connectionHelper != null) {
						activity.connectionHelper.release();
					}
					// Only the disconnect path clears the static BluetoothState.device. The
					// adapter-off path leaves it set.
					BluetoothState.device = null;
					activity.startActivity(new Intent(activity, MainActivity.class));
					activity.finish();
				}
				// falls through to the adapter state check
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				// Reached for both actions. A connection-state intent carries
				// BluetoothProfile.EXTRA_STATE rather than this key, so the default 0 never equals
				// STATE_OFF for it.
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
					if (activity.connectionHelper != null) {
						activity.connectionHelper.release();
					}
					activity.startActivity(new Intent(activity, MainActivity.class));
					activity.finish();
				}
		}
	}
}
