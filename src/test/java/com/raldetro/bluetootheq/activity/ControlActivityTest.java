/*
 * Drives ControlActivity under Robolectric with StandInHeadset connected, and checks what each
 * control does to MKHeadsetService's effects, to SAVE, to BluetoothState, and to the services and
 * activities it starts. setUp resets the static state that the screen and services share; open
 * then builds the screen and starts the MKHeadsetService it asked for, so onServiceStarted has run
 * before each check. Effects are read back by reflection from the service's shared fields, and
 * switches are flipped by synthetic taps on their inner button.
 */
package com.raldetro.bluetootheq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raldetro.bluetootheq.StandInHeadset;
import com.raldetro.bluetootheq.service.MKDynamicService;
import com.raldetro.bluetootheq.service.MKHeadsetService;
import com.raldetro.bluetoothheadset.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import bluetooth.profiles.BluetoothConnector;
import bluetooth.profiles.BluetoothState;
import bluetooth.profiles.core.control.ServiceController;
import bluetooth.profiles.core.state.StateManager;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    /** The player session that ServiceHelper last heard of. */
    private static final int SESSION = 7;

    /**
     * The same file the screen writes, so tests can seed it before open and read it afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences save = app.getSharedPreferences("SAVE", 0);
    private StandInHeadset headset;
    private ControlActivity activity;

    @Before
    public void setUp() {
        BluetoothState.device = null;
        BluetoothState.connecting = false;
        BluetoothState.profileType = 2;
        BluetoothState.audioSessionId = SESSION;
        BluetoothState.sharedSessionId = 0;
        ServiceController.getInstance().service = null;
        ServiceController.getInstance().callback = null;
        StateManager.getInstance().callback = null;
        headset = new StandInHeadset(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Proxies are taken from the adapter only after StandInHeadset has registered them.
        BluetoothConnector.initProxies(app);
        BluetoothState.device = headset.device;
    }

    /** Opens the screen as the home screen's poll does, and starts the effects service it asks for. */
    private ControlActivity open() {
        activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
        // Before the service reports in, the controls are hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_controls).getVisibility());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MKHeadsetService.class.getName(), started.getComponent().getClassName());
        // Creating and starting the service is what calls onServiceStarted back; flags 0 and
        // startId 1 match a first start.
        Robolectric.buildService(MKHeadsetService.class, started).create().startCommand(0, 1);
        // A full second lets the posted show, restore and preset tasks, and any switch animations,
        // finish.
        idle(1000);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A quick tap on an ExpandableSwitch's button, then time for its animation. */
    private void tap(int switchId) {
        // Taps go to the inner button with id sw_exapandable, not to the ExpandableSwitch itself.
        View button = activity.findViewById(switchId).findViewById(R.id.sw_exapandable);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Down and up at the same point 50 ms apart count as a click rather than a long press or a
        // drag.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
    }

    private boolean isOn(int switchId) {
        return ((android.widget.Checkable) activity.findViewById(switchId).findViewById(R.id.sw_exapandable)).isChecked();
    }

    /** The service's effect on the shared session, which setBandLevel keeps across calls. */
    private static <T extends AudioEffect> T shared(Class<T> type) {
        try {
            // For example, Equalizer.class reads the field sharedEqualizer.
            Field field = MKHeadsetService.class.getDeclaredField("shared" + type.getSimpleName());
            field.setAccessible(true);
            // MKHeadsetService.instance is the service that open just created.
            return type.cast(field.get(MKHeadsetService.instance));
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    private static int band(int index) {
        // Levels are in millibels, as Equalizer reports them.
        return shared(Equalizer.class).getBandLevel((short) index);
    }

    @Test
    public void serviceStartShowsControlsAndRestoresSavedState() {
        // Seeds 3D on, preset EQ on and preset 1 before the screen opens, so the restore has
        // something to bring back.
        save.edit().putBoolean("is3D", true).putBoolean("isPresetEQ", true).putInt("presetIndex", 1).commit();
        // Set before open and checked afterwards, showing that the restore leaves the current
        // profile type alone.
        BluetoothState.profileType = 3;
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_controls).getVisibility());
        assertTrue(isOn(R.id.sw_3d));
        assertFalse(isOn(R.id.sw_bass));
        assertTrue(isOn(R.id.sw_preset_eq));
        // Preset EQ being on also expands the preset list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_presets).getVisibility());
        assertFalse(isOn(R.id.sw_custom_eq));
        assertFalse(isOn(R.id.sw_vibrate));
        // 3D being on restores a virtualizer strength of 1000.
        assertEquals(1000, shared(Virtualizer.class).getRoundedStrength());
        // Preset 1 (12, 8, -3, 10, 10) was replayed.
        assertEquals(1200, band(0));
        assertEquals(-300, band(2));
        assertEquals(3, BluetoothState.profileType);
    }

    @Test
    public void volumeAndBandBarsSetTheirTargets() {
        open();
        ((SeekBar) activity.findViewById(R.id.sb_music)).setProgress(3);
        // The music bar sets STREAM_MUSIC directly, so progress 3 becomes volume 3.
        assertEquals(3, ((AudioManager) app.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));
        ((SeekBar) activity.findViewById(R.id.sb_band_2)).setProgress(1800);
        // Band bars are offset by the lowest level of the band range, so progress 0 gives the
        // lowest level.
        assertEquals(1800 + shared(Equalizer.class).getBandLevelRange()[0], band(2));
    }

    @Test
    public void presetRowAppliesPresetAndStrengthSwitchesToggle() {
        open();
        activity.findViewById(R.id.ll_preset_5).performClick();
        assertEquals(5, save.getInt("presetIndex", 0));
        // Preset 5's band levels in millibels.
        int[] expected = {1400, 600, -500, 400, 1500};
        for (int b = 0; b < 5; b++) {
            assertEquals(expected[b], band(b));
        }
        // Each tap flips both the switch and the effect, and saves is3D to match.
        tap(R.id.sw_3d);
        assertEquals(1000, shared(Virtualizer.class).getRoundedStrength());
        assertTrue(save.getBoolean("is3D", false));
        tap(R.id.sw_3d);
        assertEquals(0, shared(Virtualizer.class).getRoundedStrength());
        assertFalse(save.getBoolean("is3D", true));
        // Bass boost follows isBASS the same way, at strength 1000.
        tap(R.id.sw_bass);
        assertEquals(1000, shared(BassBoost.class).getRoundedStrength());
        assertTrue(save.getBoolean("isBASS", false));
    }

    @Test
    public void customEqReappliesTheBars() {
        open();
        ((SeekBar) activity.findViewById(R.id.sb_band_0)).setProgress(2000);
        // Preset 3 moves band 0 away from the bar's value, to 0.
        activity.findViewById(R.id.ll_preset_3).performClick();
        assertEquals(0, band(0));
        // Turning custom EQ on reapplies the bars, so band 0 returns to 2000 above the range's
        // lowest level.
        tap(R.id.sw_custom_eq);
        assertTrue(save.getBoolean("isCustomEQ", false));
        assertEquals(2000 + shared(Equalizer.class).getBandLevelRange()[0], band(0));
    }

    @Test
    public void vibrateSwitchRunsDynamicServiceAndProfileRowsPick() {
        open();
        tap(R.id.sw_vibrate);
        // Turning vibrate on starts MKDynamicService; turning it off stops it and clears
        // BluetoothState.connecting.
        assertEquals(MKDynamicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        tap(R.id.sw_vibrate);
        assertEquals(MKDynamicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(BluetoothState.connecting);
        // Profile rows set the static profile type directly.
        activity.findViewById(R.id.ll_profile_1).performClick();
        assertEquals(1, BluetoothState.profileType);
    }

    @Test
    public void loopbackSwitchRunsAndStopsTheLoop() throws Exception {
        open();
        tap(R.id.sw_loopback);
        Thread loop = null;
        // The loop runs on its own AudioLoopThread, found among all live threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AudioLoopThread) {
                loop = thread;
            }
        }
        assertTrue(activity.loopbackRunning);
        assertTrue(loop != null);
        tap(R.id.sw_loopback);
        // Turning the switch off only clears the flag, so the thread gets up to two seconds to see
        // it and end.
        loop.join(2000);
        assertFalse(loop.isAlive());

        // Mocked constructors keep the directly run loop away from real audio hardware and let the
        // release calls be checked.
        try (MockedConstruction<AudioRecord> records = mockConstruction(AudioRecord.class);
             MockedConstruction<AudioTrack> tracks = mockConstruction(AudioTrack.class)) {
            new AudioLoopThread(activity).run(); // the loopback is off, so it ends at once
            // Recorder and track are released even when the loop never ran.
            verify(records.constructed().get(0)).release();
            verify(tracks.constructed().get(0)).release();
        }
        // startRecording throws here; the thread has to catch it, clear the flag and still release
        // the recorder.
        try (MockedConstruction<AudioRecord> records = mockConstruction(AudioRecord.class,
                (record, context) -> doThrow(IllegalStateException.class).when(record).startRecording());
             MockedConstruction<AudioTrack> tracks = mockConstruction(AudioTrack.class)) {
            activity.loopbackRunning = true;
            new AudioLoopThread(activity).run(); // a recorder without the microphone permission
            assertFalse(activity.loopbackRunning);
            verify(records.constructed().get(0)).release();
        }
    }

    @Test
    public void deviceRowShowsNameCodecAndBattery() {
        open();
        // Two more seconds let the battery animation reach its level.
        idle(2000);
        assertEquals(StandInHeadset.NAME, ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("AAC", ((TextView) activity.findViewById(R.id.tv_codec)).getText().toString());
        // The battery view reports the level it shows as its content description, 80 from
        // StandInHeadset.
        assertEquals("80", activity.findViewById(R.id.bv_battery).getContentDescription().toString());
    }

    @Test
    public void locationIsStoredAndTheRowOpensMapPromptOrNoRecord() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.03);
        here.setLongitude(121.56);
        // Only the GPS provider has a fix, so it is the one storeLastLocation picks.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open();
        assertEquals("25.03", save.getString("lat", ""));
        assertEquals("121.56", save.getString("long", ""));
        View row = activity.findViewById(R.id.ll_location);
        row.performClick();
        // With a stored location, the row opens GoogleMapsActivity.
        assertEquals(GoogleMapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        save.edit().remove("lat").remove("long").commit();
        row.performClick();
        // Without one, nothing opens and a no_record toast shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        // With coarse still granted, losing fine alone sends the row to UseYourLoactionActivity.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        row.performClick();
        assertEquals(UseYourLoactionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disconnectButtonDropsBothProfiles() {
        open();
        activity.findViewById(R.id.btn_disconnect).performClick();
        // A2DP is dropped through the mocked proxy, and the headset profile through its shadow.
        verify(headset.a2dp).disconnect(headset.device);
        assertTrue(headset.headset.getConnectedDevices().isEmpty());
    }

    @Test
    public void spotifyRowShowsOnlyWithTheAppAndOpensAPlaylist() {
        open();
        // The row stays hidden while the Spotify package is not installed.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_spotify).getVisibility());
        PackageInfo spotify = new PackageInfo();
        spotify.packageName = "com.spotify.music";
        shadowOf(app.getPackageManager()).installPackage(spotify);
        // A second screen is opened after the install so that the Spotify check runs again.
        open();
        View row = activity.findViewById(R.id.ll_spotify);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Clicking opens a view intent for a playlist.
        assertEquals("spotify:playlist", opened.getDataString());
    }

    @Test
    public void headsetLossOrBluetoothOffReturnsHome() {
        // 0 and 10 are the values of BluetoothProfile.STATE_DISCONNECTED and
        // BluetoothAdapter.STATE_OFF, the two losses the screen reacts to.
        for (Intent lost : new Intent[]{
                new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, 0),
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 10)}) {
            // Each case opens a fresh screen.
            open();
            app.sendBroadcast(lost);
            idle(100);
            assertTrue(activity.isFinishing());
            // The screen finishes and goes back to MainActivity.
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The released helper no longer follows new player sessions.
            app.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 99));
            idle(100);
            // Session 99 is not taken up, so audioSessionId keeps its setUp value of 7.
            assertEquals(SESSION, BluetoothState.audioSessionId);
        }
    }
}
