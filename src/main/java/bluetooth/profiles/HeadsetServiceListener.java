/*
 * Connects one bonded device over the headset profile. BluetoothConnector.connectHeadset creates
 * this listener with the device matched by address and passes it to getProfileProxy. When the
 * service connects, the listener calls the proxy's non-public connect method by reflection. A null
 * proxy or null device ends the callback without any attempt.
 */
package bluetooth.profiles;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
    final BluetoothDevice device;
    HeadsetServiceListener(BluetoothDevice device) {
        this.device=device;
    }
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            BluetoothHeadset headset = (BluetoothHeadset) proxy;
            if (headset == null) {
                return;
            }
            if(device == null) {
                return;
            }

            try {
                Method connect = headset.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                connect.setAccessible(true);
                connect.invoke(headset, device);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // Reflection failures are only printed, so the caller never learns whether the
                // connect ran.
                e.printStackTrace();
            }
        }
    }

    public void onServiceDisconnected(int profile) {}

}
