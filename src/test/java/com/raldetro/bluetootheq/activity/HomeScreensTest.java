/*
 * Drives the home, bonded-list, scan, location-prompt and map screens under Robolectric. It uses a
 * shadow Bluetooth adapter with two bonded devices and mocked A2DP and headset proxies. setUp
 * grants every permission in HOME_PERMISSIONS, enables the adapter and clears the static
 * connection state, so each test starts the same way. Tests then take permissions away, move the
 * main looper clock, send broadcasts or click views. They check the mocked proxies, the SAVE
 * preferences, started intents and toasts. allow and answer play the system side of a permission
 * request, checking which names a screen asked for and in what order before feeding back a result.
 */
package com.raldetro.bluetootheq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.raldetro.bluetoothheadset.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import bluetooth.profiles.BluetoothConnector;
import bluetooth.profiles.BluetoothState;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * The first test passes this array to allow, which compares it as an ordered list with the
     * names the home screen requested, so its order must match the order of the screen's request.
     */
    static final String[] HOME_PERMISSIONS = {"android.permission.ACCESS_NETWORK_STATE", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
            "android.permission.FOREGROUND_SERVICE", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.VIBRATE", "android.permission.CAMERA"};
    Application app;
    BluetoothAdapter adapter;
    /**
     * A new test instance is built for each test, so these mocks are fresh and verify counts never
     * include another test's calls; getConnectedDevices returns an empty list until a test stubs
     * it, and the home poll treats that as no headset connected.
     */
    BluetoothA2dp a2dp = mock(BluetoothA2dp.class);
    BluetoothHeadset headset = mock(BluetoothHeadset.class);
    BluetoothDevice buds, speaker;
    /**
     * The app's SAVE preferences, where the screens keep lastAddr, lat, long and isNoThanks.
     */
    SharedPreferences save;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Everything is granted up front; tests that need a refusal deny single permissions
        // afterwards.
        shadowOf(app).grantPermissions(HOME_PERMISSIONS);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        buds = device("11:22:33:44:55:01", "Buds");
        speaker = device("11:22:33:44:55:02", "Speaker");
        // LinkedHashSet keeps the bonded devices in insertion order, Buds then Speaker.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(List.of(buds, speaker)));
        // Registering the mocks as profile proxies makes the adapter hand them to the app, so
        // profile connects made by the screens land on these mocks.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        // Static fields outlive a single test; clearing the saved device and, through reflection,
        // the private cached A2DP proxy stops a device or proxy from an earlier test from being
        // reused.
        BluetoothState.device = null;
        Field proxy = BluetoothConnector.class.getDeclaredField("a2dpProxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
        // Mode 0 is MODE_PRIVATE.
        save = app.getSharedPreferences("SAVE", 0);
    }

    /**
     * Gets the adapter's device for the address and sets its shadow name; passing null gives a
     * device with no name, which the scan test relies on.
     */
    BluetoothDevice device(String address, String name) {
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        return d;
    }

    /**
     * Advances the paused main looper clock by ms and runs every task due by then; this is how the
     * timed home poll is stepped.
     */
    void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homeAsksForMissingPermissionsShowsCardsAndPollsOnceAllowed() {
        // With only BLUETOOTH_CONNECT refused, the screen must still lay out every card and both
        // state texts before any answer arrives.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[]{R.id.cv_reconnect, R.id.cv_find_device, R.id.cv_bond_device, R.id.cv_scan_nearby_device,
                R.id.tv_connect_state, R.id.tv_connect_state2}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // allow checks that the request named all of HOME_PERMISSIONS in order, then reports them
        // granted; the poll that follows finds the stubbed speaker within 500 ms and finishes the
        // screen.
        allow(activity, HOME_PERMISSIONS);
        when(a2dp.getConnectedDevices()).thenReturn(List.of(speaker));
        idleFor(500);
        assertTrue(activity.isFinishing());
        // A second home screen, with every permission already held, asks for none.
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void pollOpensControlsOnceAHeadsetIsConnected() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first check runs within 500 ms of setup and the next one 2000 ms later; with no
        // connected device nothing is started.
        idleFor(500);
        verify(a2dp).getConnectedDevices();
        idleFor(2000);
        verify(a2dp, times(2)).getConnectedDevices();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the proxy reports the speaker, the next poll opens ControlActivity, stores the
        // speaker's address as lastAddr and finishes home.
        when(a2dp.getConnectedDevices()).thenReturn(List.of(speaker));
        idleFor(2000);
        assertEquals(ControlActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(speaker.getAddress(), save.getString("lastAddr", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bluetoothBroadcastsRunTheCheckAtOnce() {
        Robolectric.setupActivity(MainActivity.class);
        // idle runs only tasks due now, so the 500 ms poll cannot account for these calls; each
        // broadcast, an A2DP connection change or an adapter state change, triggers one check on
        // its own.
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        verify(a2dp).getConnectedDevices();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        verify(a2dp, times(2)).getConnectedDevices();
    }

    @Test
    public void leavingHomeStopsPolling() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping before the first 500 ms poll fires must cancel it, so five seconds later no
        // check has run.
        controller.pause().stop();
        idleFor(5000);
        verify(a2dp, never()).getConnectedDevices();

        controller.destroy();
        // The second screen goes through an extra pause and resume, so a receiver registered on
        // each resume must be removed on each pause; the broadcast sent afterwards must reach no
        // receiver.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume().pause().stop().destroy();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idleFor(5000);
        verify(a2dp, never()).getConnectedDevices(); // no receiver of a resume is left behind
    }

    @Test
    public void reconnectCardConnectsTheLastDeviceOnly() {
        // A stored lastAddr that matches a bonded device connects both the A2DP and headset
        // profiles to that device.
        save.edit().putString("lastAddr", speaker.getAddress()).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.cv_reconnect).performClick();
        verify(a2dp).connect(speaker);
        verify(headset).connect(speaker);

        // An address that is not among the bonded devices adds no connect call; times(1) still
        // counts only the first click.
        save.edit().putString("lastAddr", "AA:BB:CC:DD:EE:FF").commit();
        activity.findViewById(R.id.cv_reconnect).performClick();
        verify(a2dp, times(1)).connect(any());
        verify(headset, times(1)).connect(any());
    }

    @Test
    public void findDeviceCardOpensMapPromptOrSaysNoRecord() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View card = activity.findViewById(R.id.cv_find_device);
        // Without a stored lat and long, the card only shows the no_record toast.
        card.performClick();
        assertEquals(app.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With coordinates stored as strings and location allowed, the card opens the map.
        save.edit().putString("lat", "25.03").putString("long", "121.56").commit();
        card.performClick();
        assertEquals(GoogleMapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With fine location refused, the same card opens the location prompt instead.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        card.performClick();
        assertEquals(UseYourLoactionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bondedScreenListsDevicesAndTapConnects() {
        BondedActivity activity = Robolectric.setupActivity(BondedActivity.class);
        // The bonded list shows the two devices from setUp, and each row puts the name in text1
        // and the address in text2.
        ListView list = activity.findViewById(R.id.lv_device_bonded);
        assertEquals(2, list.getAdapter().getCount());
        View row = null;
        for (int p = 0; p < 2; p++) {
            BluetoothDevice d = (BluetoothDevice) list.getAdapter().getItem(p);
            row = list.getAdapter().getView(p, null, list);
            assertEquals(d.getName(), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            assertEquals(d.getAddress(), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
        // Taps position 1 using the last row built; the device at that position gets both profile
        // connects and the screen finishes.
        list.performItemClick(row, 1, 1);
        verify(a2dp).connect((BluetoothDevice) list.getAdapter().getItem(1));
        verify(headset).connect((BluetoothDevice) list.getAdapter().getItem(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanAsksToEnableBluetoothUntilItIsOn() {
        // With the adapter off, the scan screen asks to enable Bluetooth with request code 1313
        // and does not start discovery.
        shadowOf(adapter).setEnabled(false);
        ConnectActivity activity = Robolectric.setupActivity(ConnectActivity.class);
        IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        assertEquals(1313, ask.requestCode);
        assertFalse(adapter.isDiscovering());

        // A cancelled answer brings the same request again.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1313, ask.requestCode);

        // Discovery starts only after an OK answer while the adapter is on.
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(adapter.isDiscovering());
    }

    /** Notes the thread that connects an RFCOMM socket. */
    @Implements(BluetoothSocket.class)
    public static class ThreadNotingSocket extends ShadowBluetoothSocket {
        /**
         * volatile because connect runs on whatever thread the app chooses, while the test thread
         * polls this field.
         */
        static volatile Thread connectedOn;

        @Implementation
        @Override
        protected void connect() throws IOException {
            // The thread is recorded only after the shadow connect returns, so a non-null value
            // means the connect completed.
            super.connect();
            connectedOn = Thread.currentThread();
        }
    }

    @Test
    @Config(shadows = ThreadNotingSocket.class)
    public void scanListsNamedDevicesAndTapConnects() throws Exception {
        // Discovery must be running after setup followed by a pause and a resume.
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().pause().resume().get();
        assertTrue(adapter.isDiscovering());
        // A found device with no name is left out of the list, so only Buds is shown.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("11:22:33:44:55:03", null)));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, buds));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_device_bonded);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(buds, list.getAdapter().getItem(0));

        // socket is a static field; clearing it means the later reads see only the socket this tap
        // opens.
        Field socket = ConnectActivity.class.getDeclaredField("socket");
        socket.setAccessible(true);
        socket.set(null, null);
        ThreadNotingSocket.connectedOn = null;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Polls up to 200 times at 10 ms each, about two seconds, for the background connect to
        // record its thread.
        for (int wait = 0; wait < 200 && ThreadNotingSocket.connectedOn == null; wait++) {
            Thread.sleep(10);
        }
        // The connect must have run off the main thread; by then discovery is cancelled and the
        // static socket is connected to Buds.
        assertNotEquals(Looper.getMainLooper().getThread(), ThreadNotingSocket.connectedOn);
        assertFalse(adapter.isDiscovering());
        assertTrue(((BluetoothSocket) socket.get(null)).isConnected());
        assertEquals(buds, ((BluetoothSocket) socket.get(null)).getRemoteDevice());
        verify(a2dp).connect(buds);
        verify(headset).connect(buds);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanConnectsADeviceOnceBonded() {
        ConnectActivity activity = Robolectric.setupActivity(ConnectActivity.class);
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED);
        // Marking the speaker bonded and broadcasting the change connects both profiles and
        // finishes the scan screen.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        shadowOf(Looper.getMainLooper()).idle();
        verify(a2dp).connect(speaker);
        verify(headset).connect(speaker);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationPromptStoresNoThanksOrAsksCoarseThenFine() {
        UseYourLoactionActivity activity = Robolectric.setupActivity(UseYourLoactionActivity.class);
        // No thanks stores isNoThanks in SAVE and closes the prompt.
        activity.findViewById(R.id.tv_bt_no_thanks).performClick();
        assertTrue(save.getBoolean("isNoThanks", false));
        assertTrue(activity.isFinishing());

        // With both location permissions refused, the allow frame asks for coarse location alone.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.setupActivity(UseYourLoactionActivity.class);
        activity.findViewById(R.id.fl_allow).performClick();
        // After a refusal the prompt asks nothing more and stays open.
        answer(activity, PackageManager.PERMISSION_DENIED, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.fl_allow).performClick();
        // Once coarse is granted, the prompt asks for fine location next and closes only when that
        // is granted too.
        allow(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(activity.isFinishing());
        allow(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(activity.isFinishing());
    }

    /**
     * Marks the permissions granted in the shadow app, so later checks see them, then answers the
     * pending request with PERMISSION_GRANTED.
     */
    void allow(Activity activity, String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        answer(activity, PackageManager.PERMISSION_GRANTED, permissions);
    }

    /**
     * Takes the next started-for-result intent as the permission request and asserts it names
     * exactly these permissions in this order, then delivers one result code per name with
     * RESULT_OK.
     */
    void answer(Activity activity, int result, String... permissions) {
        IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(List.of(permissions), List.of(ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        // Every name gets the same code; for example, two names with PERMISSION_DENIED give {-1,
        // -1}.
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void mapMarksTheStoredPlaceOnly() {
        // The strings 25.03 and 121.56 become LatLng(25.03, 121.56), which is both the camera
        // target and the only marker, and a fixed toast is shown.
        save.edit().putString("lat", "25.03").putString("long", "121.56").commit();
        GoogleMap map = mapOf(Robolectric.setupActivity(GoogleMapsActivity.class));
        assertEquals(new LatLng(25.03, 121.56), map.cameraTarget);
        assertEquals(1, map.markers.size());
        assertEquals(new LatLng(25.03, 121.56), map.markers.get(0).position);
        assertEquals("最後連線的位置", ShadowToast.getTextOfLatestToast());

        // With nothing stored, the map is left with no camera target and no markers.
        save.edit().clear().commit();
        map = mapOf(Robolectric.setupActivity(GoogleMapsActivity.class));
        assertNull(map.cameraTarget);
        assertTrue(map.markers.isEmpty());
    }

    static GoogleMap mapOf(GoogleMapsActivity activity) {
        // A one-element array lets the lambda hand the map out; map[0] is read right after
        // getMapAsync, so it stays null unless the callback runs before that call returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.googlemap)).getMapAsync(m -> map[0] = m);
        return map[0];
    }
}
