/*
 * Stores the headset proxy the system delivers into BluetoothConnector.headsetProxy once the
 * HEADSET service connects. Disconnection is ignored.
 */
package bluetooth.profiles;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

class HeadsetProxyListener implements BluetoothProfile.ServiceListener {

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            BluetoothConnector.headsetProxy = (BluetoothHeadset) proxy;
        }
    }
    @Override
    public void onServiceDisconnected(int profile) { }

}
