/*
 * Exercises the background audio service under Robolectric with a Visualizer shadow that reports
 * capture sizes 128 to 1024, rejects negative sessions and counts open instances. Tests start the
 * service and read its two private visualizers by field name. They feed those visualizers
 * waveforms filled with one byte value and send audio session and adapter broadcasts. They then
 * check the notification, the shared BluetoothState fields, the activity callback and the
 * vibrator. reset clears the static state each test reads, since statics outlive a single test.
 */
package com.raldetro.bluetootheq.service;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.Parcel;
import android.os.Vibrator;

import com.raldetro.bluetootheq.activity.ControlActivity;
import com.raldetro.bluetoothheadset.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowVisualizer.VisualizerSource;

import bluetooth.profiles.BluetoothState;
import bluetooth.profiles.core.helper.ServiceHelper;
import bluetooth.profiles.core.state.StateManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MKDynamicServiceTest.SizedVisualizer.class)
public class MKDynamicServiceTest {

    /** A visualizer with the capture sizes of a device, 128..1024, that can't open a negative session. */
    @Implements(Visualizer.class)
    public static class SizedVisualizer extends ShadowVisualizer {
        /** Visualizers opened and not yet released. */
        static int open;

        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected int native_setup(Object self, int session, int[] id, Parcel attribution) {
            // A negative session fails with ERROR_BAD_VALUE and is not counted; open is never
            // reset between tests, so the restart test compares values before and after rather
            // than a fixed number.
            open += session < 0 ? 0 : 1;
            return session < 0 ? Visualizer.ERROR_BAD_VALUE : Visualizer.SUCCESS;
        }

        @Implementation
        @Override
        protected void native_release() {
            // Every release counts down, matching one counted open.
            open--;
            super.native_release();
        }
    }

    private static ServiceController<MKDynamicService> start() {
        // Runs create and then one start command with flags 0 and start id 1, leaving the service
        // running.
        return Robolectric.buildService(MKDynamicService.class).create().startCommand(0, 1);
    }

    private ShadowVibrator vibrator;
    private Visualizer visualizer;

    @Before
    public void reset() {
        // These statics keep their values across tests, so each test starts with session 0,
        // connecting false and no activity callback.
        BluetoothState.audioSessionId = 0;
        BluetoothState.connecting = false;
        StateManager.getInstance().callback = null;
        vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService("vibrator"));
    }

    private static void openSession(int session) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, session));
        // Runs the receiver now, so callers can assert right after sending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void capture(int sample) {
        // Every byte of the captured waveform holds sample, so the sum over it is sample times the
        // capture size; triggerDataCapture delivers it to the visualizer's listener at once.
        shadowOf(visualizer).setSource(new VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                Arrays.fill(waveform, (byte) sample);
                return Visualizer.SUCCESS;
            }
        });
        shadowOf(visualizer).triggerDataCapture();
    }

    @Test
    public void startPostsNotificationAttachesVisualizersAndCallsBack() {
        ControlActivity screen = mock(ControlActivity.class);
        StateManager.getInstance().callback = screen;
        MKDynamicService service = start().get();
        // Notification id 2 must be posted on the default channel, titled with the app name and
        // the service name.
        Notification notification = shadowOf((NotificationManager) service.getSystemService("notification")).getNotification(2);
        assertEquals("default_notification_channel_id", notification.getChannelId());
        assertEquals(service.getString(R.string.app_name) + " " + service.getString(R.string.dynamic_service),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // onServiceStarted must reach the activity stored as the StateManager callback.
        verify(screen).onServiceStarted();
        for (String name : new String[]{"defaultVisualizer", "streamVisualizer"}) {
            // connecting is cleared before each visualizer, so each one has to set it through its
            // own capture, even a capture of all zeros.
            BluetoothState.connecting = false;
            visualizer = getField(service, name);
            capture(0);
            assertTrue(BluetoothState.connecting);
        }
    }

    @Test
    public void destroyReleasesVisualizersAndCancelsVibration() {
        ServiceController<MKDynamicService> controller = start();
        Visualizer first = getField(controller.get(), "defaultVisualizer");
        Visualizer second = getField(controller.get(), "streamVisualizer");
        controller.destroy();
        // Destroy cancels the vibrator and releases both visualizers; a released Visualizer throws
        // IllegalStateException from getEnabled.
        assertTrue(vibrator.isCancelled());
        assertThrows(IllegalStateException.class, first::getEnabled);
        assertThrows(IllegalStateException.class, second::getEnabled);
    }

    @Test
    public void restartAndStreamRetriesReleaseTheVisualizersTheyReplace() {
        ServiceController<MKDynamicService> controller = start();
        Visualizer first = getField(controller.get(), "defaultVisualizer");
        // A second start command releases the default visualizer it replaces.
        controller.startCommand(0, 2);
        assertThrows(IllegalStateException.class, first::getEnabled);
        int open = SizedVisualizer.open;
        // Session -1 makes a new stream visualizer fail in native_setup and go uncounted; the
        // assertion expects open to drop by exactly one after this restart.
        BluetoothState.audioSessionId = -1;
        controller.startCommand(0, 3);
        assertEquals(open - 1, SizedVisualizer.open);
    }

    @Test
    public void waveformSumsDriveTheVibratorPerProfile() {
        visualizer = getField(start().get(), "defaultVisualizer");
        // Profile 1: a fill of 9 leaves the vibrator still, and 10 starts a 30 ms pulse.
        BluetoothState.profileType = 1;
        capture(9);
        assertFalse(vibrator.isVibrating());
        capture(10);
        assertEquals(30, vibrator.getMilliseconds());
        // Profile 2: a fill of 9 starts a 5000 ms vibration, 5 keeps it running and 2 cancels it.
        BluetoothState.profileType = 2;
        capture(9);
        assertEquals(5000, vibrator.getMilliseconds());
        capture(5);
        assertTrue(vibrator.isVibrating());
        capture(2);
        assertTrue(vibrator.isCancelled());
        // Profile 3: a fill of 8 starts vibration, which stays on through four silent captures and
        // stops on the fifth.
        BluetoothState.profileType = 3;
        capture(8);
        assertTrue(vibrator.isVibrating());
        for (int quiet = 1; quiet <= 5; quiet++) {
            capture(0);
            assertEquals(quiet < 5, vibrator.isVibrating());
        }
    }

    @Test
    public void openedSessionMovesTheStreamVisualizerUntilTheServiceStops() {
        ServiceController<MKDynamicService> controller = start();
        Visualizer before = getField(controller.get(), "streamVisualizer");
        // Opening session 42 stores it and swaps the stream visualizer for a new one, releasing
        // the old one.
        openSession(42);
        assertEquals(42, BluetoothState.audioSessionId);
        assertNotSame(before, getField(controller.get(), "streamVisualizer"));
        assertThrows(IllegalStateException.class, before::getEnabled);
        controller.destroy();
        // After destroy the receiver is gone, so session 43 leaves 42 stored.
        openSession(43);
        assertEquals(42, BluetoothState.audioSessionId);
    }

    @Test
    public void helperWithoutListenerStoresSessionsAndReleasesOnce() {
        // A helper with no listener still records opened sessions.
        ServiceHelper helper = new ServiceHelper(RuntimeEnvironment.getApplication());
        helper.start();
        openSession(5);
        assertEquals(5, BluetoothState.audioSessionId);
        helper.release();
        // A second release must not throw, and after release session 6 is not recorded.
        helper.release();
        openSession(6);
        assertEquals(5, BluetoothState.audioSessionId);
    }

    @Test
    public void bluetoothOffStopsTheService() {
        MKDynamicService service = start().get();
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        // EXTRA_STATE 12 is STATE_ON and leaves the service running.
        service.sendBroadcast(intent.putExtra(BluetoothAdapter.EXTRA_STATE, 12));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The same intent is reused with its extra overwritten; 10 is STATE_OFF and makes the
        // service stop itself.
        service.sendBroadcast(intent.putExtra(BluetoothAdapter.EXTRA_STATE, 10));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
