/*
 * Shows the devices already paired with the local adapter in a list and hands taps to
 * BondedItemClickListener, which connects the chosen device and closes this screen. The listener
 * reads activity.devices by click position, so that list must remain the adapter's backing list,
 * in the same order.
 */
package com.raldetro.bluetootheq.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetro.bluetoothheadset.R;

import bluetooth.profiles.adapter.DeviceListAdapter;

import java.util.ArrayList;

public class BondedActivity extends AppCompatActivity {

    private ListView deviceListView;
    DeviceListAdapter adapter;
    /**
     * Package-visible so the click listener can index it; it is filled once in onCreate and not
     * refreshed while the screen is open.
     */
    ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonded);

        deviceListView = findViewById(R.id.lv_device_bonded);
        BluetoothAdapter bluetoothAdapter;
        BluetoothManager manager = (BluetoothManager) getSystemService(android.content.Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            Log.i("BluetoothUtils", "[getBluetoothAdapter] No available BluetoothManager. BluetoothAdapter initialised with BluetoothAdapter.getDefaultAdapter().");
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            bluetoothAdapter = manager.getAdapter();
        }
        // Each paired device is copied in the order getBondedDevices returns them, and list
        // positions follow that order.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            devices.add(device);
        }
        adapter = new DeviceListAdapter(this, devices);
        deviceListView.setAdapter(adapter);

        deviceListView.setOnItemClickListener(new BondedItemClickListener(this));
    }
}
