/*
 * Scans for nearby Bluetooth devices and lets the user pick one to connect. Each resume makes sure
 * the adapter is on, asking the user under request code 1313 if not, then registers
 * BluetoothEventReceiver once and starts discovery. The receiver fills devices, and the adapter
 * shows them. A tap connects the headset and A2DP profiles, opens an RFCOMM socket on a background
 * thread and closes the screen. Discovery is cancelled in onStop and onDestroy, and the receiver
 * is unregistered in onDestroy.
 */
package com.raldetro.bluetootheq.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetro.bluetoothheadset.R;

import bluetooth.profiles.BluetoothConnector;
import bluetooth.profiles.adapter.DeviceListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class ConnectActivity extends AppCompatActivity {
    /**
     * The well-known Serial Port Profile UUID, used for the RFCOMM socket opened on a tap.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * Static, so the socket reference outlives this activity after finish(); each tap replaces the
     * previous reference.
     */
    private static BluetoothSocket socket;
    DeviceListAdapter adapter;
    /**
     * Shared with BluetoothEventReceiver, which appends to it; the click handler indexes it by
     * list position.
     */
    ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    private final BroadcastReceiver receiver = new BluetoothEventReceiver(this);
    private ListView listView;
    private boolean receiverRegistered = false;

    private void ensureBluetoothEnabled() {
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            // The answer arrives in onActivityResult under 1313, which starts discovery once the
            // adapter is on.
            startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1313);
        } else {
            Log.d("dfsfssdfsd", "1");
            startDiscovery();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout and list view id as BondedActivity, here for scan results.
        setContentView(R.layout.activity_bonded);
        listView = findViewById(R.id.lv_device_bonded);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        adapter = new DeviceListAdapter(this, devices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            BluetoothConnector.connectHeadset(ConnectActivity.this, devices.get(position).getAddress());
            BluetoothConnector.connectA2dp(ConnectActivity.this, devices.get(position).getAddress());
            BluetoothDevice device = devices.get(position);
            // connect() blocks until the device answers or times out, so it runs off the UI thread.
            new Thread(() -> {
                try {
                    // Discovery is cancelled first because an ongoing scan slows a socket
                    // connection.
                    bluetoothAdapter.cancelDiscovery();
                    socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
                    socket.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
            // Finishes without waiting for connect(). A failure is only printed.
            finish();
        });
    }

    private void startDiscovery() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // FOUND adds devices to the list. BOND_STATE_CHANGED connects a device once pairing
        // completes. The receiver is registered once, however often discovery starts.
        if (!receiverRegistered) {
            registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
        // Called again on each resume, so discovery restarts every time the screen comes back.
        bluetoothAdapter.startDiscovery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1313) {
            // A cancelled request asks again right away, and any other result stops here.
            if (resultCode != RESULT_OK) {
                if (resultCode == RESULT_CANCELED) {
                    ensureBluetoothEnabled();
                    return;
                }
                return;
            }
            startDiscovery();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The catch also absorbs the exception unregisterReceiver throws when the receiver was
            // never registered, for example when Bluetooth was never enabled.
            bluetoothAdapter.cancelDiscovery();
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ensureBluetoothEnabled();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
    }
}
