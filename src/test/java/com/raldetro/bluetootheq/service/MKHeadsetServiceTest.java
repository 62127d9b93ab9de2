/*
 * Runs the headset service under Robolectric and checks what it does. Starting it posts a
 * notification, registers the service with ServiceController, and builds two enabled sets of
 * equalizer, bass boost and virtualizer: one plain and one shared. Presets and setBandLevel are
 * checked through the private effect fields, read by reflection. Other tests cover which effects
 * get released on restart, band change and destroy, and that an A2DP disconnect broadcast stops
 * the service. BluetoothState and the ServiceController singleton are static, so every test resets
 * them first.
 */
package com.raldetro.bluetootheq.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.audiofx.*;
import android.os.Looper;

import com.raldetro.bluetoothheadset.R;

import java.nio.ByteBuffer;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import bluetooth.profiles.BluetoothState;
import bluetooth.profiles.core.control.ServiceController;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MKHeadsetServiceTest.RangeEqualizer.class)
public class MKHeadsetServiceTest {

    /** An equalizer whose band range is -1200..1500 millibels, so max + min is 300. */
    @Implements(Equalizer.class)
    public static class RangeEqualizer extends ShadowEqualizer {
        /**
         * Only the level-range query is answered here. It is matched by comparing the key's bytes
         * with PARAM_LEVEL_RANGE, and the reply is two shorts, minimum then maximum. Any other key
         * falls through to ShadowEqualizer's defaults.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            return key.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE)))
                    ? Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                            AudioEffect.shortToByteArray((short) -1200), AudioEffect.shortToByteArray((short) 1500))))
                    : super.getDefaultParameter(key);
        }
    }

    /**
     * These are the six private effect fields, read by name. The first three are the plain set and
     * the last three the shared set.
     */
    private static final String[] EFFECTS = {"equalizer", "bassBoost", "virtualizer", "sharedEqualizer", "sharedBassBoost", "sharedVirtualizer"};

    @Before
    public void reset() {
        // These are statics, so a value left by one test would carry into the next. Each test
        // starts from session 7, shared session 0, no device and no controller callback.
        BluetoothState.audioSessionId = 7;
        BluetoothState.sharedSessionId = 0;
        BluetoothState.device = null;
        ServiceController.getInstance().callback = null;
    }

    private static MKHeadsetService start() {
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(MKHeadsetService.class).create().startCommand(0, 1).get();
    }

    private static short band(MKHeadsetService service, String equalizer, int band) {
        return ((Equalizer) getField(service, equalizer)).getBandLevel((short) band);
    }

    @Test
    public void startPostsNotificationAndBuildsBothEffectSets() {
        MKHeadsetService service = start();
        // Notification id 1 is looked up through the "notification" system service.
        Notification notification = shadowOf((NotificationManager) service.getSystemService("notification")).getNotification(1);
        assertEquals("default_notification_channel_id", notification.getChannelId());
        assertEquals(service.getString(R.string.app_name) + " " + service.getString(R.string.eq_running),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertSame(service, ServiceController.getInstance().service);
        for (String name : EFFECTS) {
            assertTrue(((AudioEffect) getField(service, name)).getEnabled());
        }
        // The two sets must be separate objects, not one equalizer reachable through two fields.
        assertNotSame(getField(service, "equalizer"), getField(service, "sharedEqualizer"));
    }

    @Test
    public void presetsSetTheFiveBandsToValueTimes100PlusMaxPlusMin() {
        MKHeadsetService service = start();
        // Each row holds one preset's five band values in steps of 100 millibels. The expected
        // level adds max plus min, 1500 + (-1200) = 300, so the first row's band 0 becomes 12 *
        // 100 + 300 = 1500.
        int[][] values = {{12, 8, -3, 10, 10}, {13, 2, 6, 10, 4}, {0, 0, 0, 0, 0}, {12, 8, 2, 4, 7}, {14, 6, -5, 4, 15},
                {10, 4, 16, 8, 2}, {7, 3, 2, 4, 7}, {-1, 6, 12, 4, -3}, {12, 8, -1, 8, 12}};
        for (int p = 0; p < 9; p++) {
            // The char arithmetic walks applyPresetB through applyPresetJ: 'B' + 0 up to 'B' + 8.
            callInstanceMethod(service, "applyPreset" + (char) ('B' + p), ClassParameter.from(boolean.class, true));
            for (int b = 0; b < 5; b++) {
                assertEquals(values[p][b] * 100 + 300, band(service, "sharedEqualizer", b));
            }
        }
        // Preset C would put 13 * 100 + 300 = 1600 on band 0. With false, the shared equalizer is
        // expected to keep the 1500 left by preset J.
        service.applyPresetC(false);
        assertEquals(1500, band(service, "sharedEqualizer", 0));
    }

    @Test
    public void setBandLevelDrivesBandsStrengthsAndFollowsTheSession() {
        MKHeadsetService service = start();
        // An input of 1800 on band 2 is expected as 600 on both equalizers. The difference, 1200,
        // equals the size of the shadow's minimum.
        service.setBandLevel(2, 1800);
        assertEquals(600, band(service, "equalizer", 2));
        assertEquals(600, band(service, "sharedEqualizer", 2));
        Object shared = getField(service, "sharedEqualizer");
        // Index 5 lies past the five equalizer bands and is expected to set both bass boost
        // strengths instead.
        service.setBandLevel(5, 1000);
        assertEquals(1000, ((BassBoost) getField(service, "bassBoost")).getRoundedStrength());
        assertEquals(1000, ((BassBoost) getField(service, "sharedBassBoost")).getRoundedStrength());
        // The session has not changed, so the shared equalizer must be the same object.
        assertSame(shared, getField(service, "sharedEqualizer"));
        BluetoothState.audioSessionId = 9;
        // With the session id now 9, this call must rebuild the shared equalizer. Index 6 is
        // expected to set both virtualizers.
        service.setBandLevel(6, 700);
        assertNotSame(shared, getField(service, "sharedEqualizer"));
        assertEquals(700, ((Virtualizer) getField(service, "virtualizer")).getRoundedStrength());
        assertEquals(700, ((Virtualizer) getField(service, "sharedVirtualizer")).getRoundedStrength());
    }

    @Test
    public void restartBandChangesAndDestroyReleaseTheEffectsTheyDrop() {
        // The Robolectric controller is named in full because the app's own ServiceController is
        // imported. It is kept so the service can be started again and destroyed later.
        org.robolectric.android.controller.ServiceController<MKHeadsetService> controller =
                Robolectric.buildService(MKHeadsetService.class).create().startCommand(0, 1);
        MKHeadsetService service = controller.get();
        AudioEffect first = getField(service, "equalizer");
        // A second start with id 2 must replace the plain equalizer. A released AudioEffect throws
        // IllegalStateException from getEnabled, which is how release is detected.
        controller.startCommand(0, 2);
        assertThrows(IllegalStateException.class, first::getEnabled);
        AudioEffect restarted = getField(service, "equalizer");
        assertTrue(restarted.getEnabled());
        // Changing an equalizer band is expected to drop the equalizer made by the restart as
        // well.
        service.setBandLevel(2, 1800);
        assertThrows(IllegalStateException.class, restarted::getEnabled);
        // After destroy, all six fields must hold released effects.
        controller.destroy();
        for (String name : EFFECTS) {
            assertThrows(IllegalStateException.class, ((AudioEffect) getField(service, name))::getEnabled);
        }
    }

    @Test
    public void a2dpDropStopsTheService() {
        MKHeadsetService service = start();
        // An EXTRA_STATE of 0 is BluetoothProfile.STATE_DISCONNECTED. The broadcast is only
        // delivered once the main looper runs, hence the idle.
        service.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
