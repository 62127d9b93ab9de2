/*
 * Sets up Robolectric's Bluetooth state so the app finds one bonded headset with a name, a battery
 * level and the AAC codec, optionally connected. The constructor enables the adapter, configures
 * the device shadow, stubs the A2DP mock and registers both profile proxies, so it has to run
 * before any code asks the adapter for proxies.
 */
package com.raldetro.bluetootheq;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothCodecConfig;
import android.bluetooth.BluetoothCodecStatus;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;
import java.util.List;

/**
 * A paired headset connected over A2DP and the headset profile, made from Robolectric's Bluetooth
 * shadows; BluetoothA2dp has no shadow, so its proxy is a Mockito mock.
 */
public final class StandInHeadset {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "Stand-in Headset";

    public final BluetoothDevice device;
    /**
     * A mock; each stub it needs is set in the constructor.
     */
    public final BluetoothA2dp a2dp = mock(BluetoothA2dp.class);
    /**
     * Made without calling a constructor, then filled in through its shadow.
     */
    public final BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);

    /** Pairs the headset at 80 % battery with an AAC link; connected tells whether A2DP reports it. */
    public StandInHeadset(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled so that adapter state checks see Bluetooth as on.
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setBatteryLevel(80);
        // The only bonded device, so a list of bonded devices holds this headset alone.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothCodecConfig aac = new BluetoothCodecConfig.Builder()
                .setCodecType(BluetoothCodecConfig.SOURCE_CODEC_TYPE_AAC).build();
        // A disconnected headset is still bonded but is missing from both profiles' connected
        // lists.
        when(a2dp.getConnectedDevices()).thenReturn(connected ? List.of(device) : List.of());
        // The codec status holds only the AAC codec type, which the control screen shows as AAC.
        when(a2dp.getCodecStatus(device)).thenReturn(new BluetoothCodecStatus.Builder().setCodecConfig(aac).build());
        // Registered so that a getProfileProxy request for A2DP receives this mock.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        if (connected) {
            shadowOf(headset).addConnectedDevice(device);
        }
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
    }
}
