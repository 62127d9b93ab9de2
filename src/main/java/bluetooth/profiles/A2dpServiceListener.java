/*
 * Connects one bonded device over A2DP. BluetoothConnector.connectA2dp creates this listener with
 * the device it found by address and passes it to getProfileProxy. When the A2DP service connects,
 * the listener calls the proxy's non-public connect method by reflection. A null proxy or a null
 * device, meaning no bonded address matched, ends the callback without any attempt.
 */
package bluetooth.profiles;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final BluetoothDevice device;
    A2dpServiceListener(BluetoothDevice device) {
        this.device=device;
    }
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
            if (a2dp == null) {
                return;
            }
            if(device == null) {
                return;
            }

            try {
                // getDeclaredMethod searches only the proxy's own runtime class, not its
                // superclasses.
                Method connect = a2dp.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                connect.setAccessible(true);
                connect.invoke(a2dp, device);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void onServiceDisconnected(int profile) {}

}
