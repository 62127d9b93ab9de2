/*
 * Shared, mutable Bluetooth values held in public static fields; profileType starts at 2 and the
 * ids at 0.
 */
package bluetooth.profiles;

import android.bluetooth.BluetoothDevice;

public class BluetoothState {
    public static int audioSessionId=0;
    public static int profileType=2;
    public static boolean connecting = false;
    public static int sharedSessionId = 0;
    public static BluetoothDevice device;
}
