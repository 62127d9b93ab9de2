/*
 * Publishes the A2DP proxy the system delivers into BluetoothConnector.a2dpProxy, which the
 * disconnect, codec and connected-device lookups read. Disconnection is ignored.
 */
package bluetooth.profiles;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

class A2dpProxyListener implements BluetoothProfile.ServiceListener {

    public A2dpProxyListener(){

    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            BluetoothConnector.a2dpProxy = (BluetoothA2dp) proxy;
        }
    }
    @Override
    public void onServiceDisconnected(int profile) {}
}
