/*
 * Connects, disconnects and queries Bluetooth A2DP and headset devices through the platform
 * profile proxies, reaching their hidden methods by reflection. initProxies sets the static
 * adapter and context and requests both proxies. Their listeners store the proxies in a2dpProxy
 * and headsetProxy later, on callback. Until then, disconnectA2dp, disconnectHeadset, getCodecName
 * and getConnectedA2dpDevice return early. connectA2dp and connectHeadset request a new proxy on
 * each call and connect through a one-shot listener. All state is static and shared by every
 * caller.
 */
package bluetooth.profiles;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothConnector {

    public static final int DEFAULT_STATE = 0;
    /**
     * Set by A2dpProxyListener when the A2DP service connects; null before that.
     */
    static BluetoothA2dp a2dpProxy;
    /**
     * Set by HeadsetProxyListener when the headset service connects; null before that.
     */
    static BluetoothHeadset headsetProxy;
    /**
     * Stored by initProxies only after the permission check passes; getConnectedA2dpDevice uses it
     * for its own permission check.
     */
    static Context context;
    /**
     * Reassigned by initProxies, connectA2dp and connectHeadset when they get a context; the
     * disconnect methods return early while it is null.
     */
    static BluetoothAdapter adapter;

    static {
        new DecimalFormat();
        "0123456789ABCDEF".toCharArray();
    }

    /**
     * Refreshes the shared adapter from the given context. Returns without requesting a proxy if
     * there is no adapter or the connect permission is missing.
     */
    public static void connectA2dp(Context context, String mac_address) {
        if(context != null)
            adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if(adapter == null) return;
        if( ContextCompat.checkSelfPermission( context,
                "android.permission.BLUETOOTH_CONNECT" ) != PackageManager.PERMISSION_GRANTED ) return;
        BluetoothDevice device = null;
        // Matching is by substring, and the last match wins. If two bonded addresses both contain
        // the given text, the one later in iteration order is used. With no match, device stays
        // null and the listener does nothing.
        for (BluetoothDevice d : adapter.getBondedDevices()) {
            if(d.getAddress().contains(mac_address))
                device = d;
        }
        // The connection attempt happens later, in the listener callback, so this method returns
        // before any connect call.
        adapter.getProfileProxy(context, new A2dpServiceListener(device), BluetoothProfile.A2DP);
    }

    /**
     * Requires the proxy stored after initProxies; reflection failures are printed, and the caller
     * gets no result.
     */
    public static void disconnectA2dp(BluetoothDevice device) {
        if(adapter == null) return;
        if(a2dpProxy == null) return;

        try {
            Method disconnect = a2dpProxy.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
            disconnect.setAccessible(true);
            disconnect.invoke(a2dpProxy, device);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no proxy is stored yet, and "-" when both lookups fail. Otherwise returns
     * the codecName read from the mCodecConfig object in the codec status text.
     */
    public static String getCodecName(BluetoothDevice device) {
        if(a2dpProxy == null) return null;
        String value = "-";
        try {
            Method getCodecStatus = a2dpProxy.getClass().getDeclaredMethod("getCodecStatus");
            getCodecStatus.setAccessible(true);
            Object obj = getCodecStatus.invoke(a2dpProxy);
            // Every space is stripped from the toString text before parsing, so a space inside the
            // codec name is removed as well.
            JSONObject jobj = new JSONObject(obj.toString().replace(" ",""));
            JSONObject mCodecConfig = jobj.getJSONObject("mCodecConfig");
            value = mCodecConfig.getString("codecName");
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | JSONException
                 | NullPointerException e) {
            // Retry with the per-device variant of getCodecStatus, also when the first returned null
            try {
                Method getCodecStatus = a2dpProxy.getClass().getDeclaredMethod("getCodecStatus",BluetoothDevice.class);
                Class<?> bcc = Class.forName("android.bluetooth.BluetoothCodecConfig");
                Constructor<?>[] constructors = bcc.getConstructors();
                getCodecStatus.setAccessible(true);
                Object obj = getCodecStatus.invoke(a2dpProxy, device);
                JSONObject jobj = new JSONObject(obj.toString().replace(" ",""));
                JSONObject mCodecConfig = jobj.getJSONObject("mCodecConfig");
                value = mCodecConfig.getString("codecName");
            } catch (Exception ex) {
                // Both failures are printed and value stays "-".
                ex.printStackTrace();
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns the first device the stored proxy reports as connected, or null for no proxy or an
     * empty list; the loop returns on its first element.
     */
    public static BluetoothDevice getConnectedA2dpDevice() {
        if(a2dpProxy == null) return null;
        List<BluetoothDevice> devices;
        if( ContextCompat.checkSelfPermission(
                context,
                "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED ) {
        }
        devices = a2dpProxy.getConnectedDevices();
        for (BluetoothDevice device: devices) {
            return device;
        }
        return null;
    }

    /**
     * Unlike connectA2dp, the permission is checked before the adapter is refreshed, so a missing
     * permission leaves the previous adapter in place.
     */
    public static void connectHeadset(Context context, String  mac_address) {
        if( ContextCompat.checkSelfPermission(
                context,
                "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED ) {
            return;
        }
        BluetoothDevice device = null;

        if(context != null)
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if(adapter == null) return;

        for (BluetoothDevice d : adapter.getBondedDevices()) {
            if(d.getAddress().contains(mac_address))
                device = d;
        }
        // As with A2DP, the connect happens later, in the HeadsetServiceListener callback, only if
        // a bonded device matched.
        adapter.getProfileProxy(context, new HeadsetServiceListener(device), BluetoothProfile.HEADSET);
    }

    /**
     * Requires headsetProxy to have been stored through initProxies.
     */
    public static void disconnectHeadset(BluetoothDevice device) {
        if(adapter == null) return;
        if(headsetProxy == null) return;

        try {
            Method disconnect = headsetProxy.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
            disconnect.setAccessible(true);
            disconnect.invoke(headsetProxy, device);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is replaced before the permission check, but context is stored only after that
     * check passes. Both getProfileProxy calls return before the proxies are stored, so the proxy
     * fields can still be null right after this method.
     */
    public static void initProxies(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if( ContextCompat.checkSelfPermission(
                context,
                "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED ) {
            return;
        }
        BluetoothConnector.context = context;
        if(adapter == null) return;
        adapter.getProfileProxy(context, new A2dpProxyListener(), BluetoothProfile.A2DP);
        adapter.getProfileProxy(context, new HeadsetProxyListener(), BluetoothProfile.HEADSET);
    }

}
