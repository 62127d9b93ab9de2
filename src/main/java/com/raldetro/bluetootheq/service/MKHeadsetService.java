/*
 * Runs a foreground service that drives an equalizer, a bass boost and a virtualizer on session 0,
 * plus a second set on a player's session. onCreate posts the ongoing notification and registers
 * the service with the shared ServiceController. Each start command re-registers the Bluetooth
 * state receiver, rebuilds the session-0 effects and tells the control screen. Each preset's five
 * band values go either to applyBandLevels, which feeds setBandLevel one band at a time, or to
 * updateControls. onDestroy releases all six effects and the receiver.
 */
package com.raldetro.bluetootheq.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.raldetro.bluetootheq.activity.ControlActivity;
import com.raldetro.bluetootheq.activity.MainActivity;
import com.raldetro.bluetoothheadset.R;

import bluetooth.profiles.BluetoothState;
import bluetooth.profiles.core.control.ControlCallback;
import bluetooth.profiles.core.control.ServiceCallback;
import bluetooth.profiles.core.control.ServiceController;

/**
 * Foreground service holding two sets of audio effects: one on session 0 and a "shared" set on the
 * session held in BluetoothState.audioSessionId. Every effect is created with priority
 * Integer.MAX_VALUE.
 */
public class MKHeadsetService extends Service implements ServiceCallback {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this service
     * is alive.
     */
    public static Service instance;
    /**
     * The shared ServiceController singleton; its callback, when set, is cast to ControlActivity
     * here.
     */
    private ServiceController controller;
    /**
     * The three session-0 effects are replaced by new objects on every setBandLevel call, so
     * references to them must not be kept elsewhere.
     */
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    /**
     * Bound to whatever BluetoothState.audioSessionId held when they were created; setBandLevel
     * replaces them once that session changes.
     */
    private Equalizer sharedEqualizer;
    private BassBoost sharedBassBoost;
    private Virtualizer sharedVirtualizer;
    private BluetoothStateReceiver receiver;
    /**
     * Band level limits in millibels, read from the newest session-0 equalizer; both stay 0 until
     * an equalizer has been created.
     */
    private short minBandLevel, maxBandLevel;

    /**
     * For each value it only reads the controller's callback and casts it to ControlActivity; a
     * callback of another ControlCallback type makes the cast throw ClassCastException.
     */
    public void updateControls(int[] values) {
        for (int i = 0; i < values.length; i++) {
            ServiceController serviceController = controller;
            int _v = values[i];
            ControlCallback callback = serviceController.callback;
            if (callback != null) {
                ControlActivity act = (ControlActivity) callback;
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first, so code reaching the service through instance sees it before the
        // notification is built.
        instance = MKHeadsetService.this;
        controller = ServiceController.getInstance();
        // Back-reference that lets the controller reach this service.
        controller.service = this;
        Context context = getBaseContext();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // This channel id must match the one created below, or the notification has no channel on
        // API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MKHeadsetService.this, "default_notification_channel_id");
        builder.setSmallIcon(R.drawable.mk_notification);
        builder.setAutoCancel(true);
        builder.setContentTitle(getString(R.string.app_name) + " " + getString(R.string.eq_running));
        builder.setDefaults(8);
        builder.setSound(null);
        builder.setContentIntent(null);
        builder.setWhen(System.currentTimeMillis());
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel whose id already exists
        // only updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Channel human readable title";
            NotificationChannel notificationChannel =
                    new NotificationChannel("default_notification_channel_id", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        // Promotes the service to the foreground with notification id 1.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Listens for A2DP connection changes and for the adapter being switched on or off.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // A new receiver is built and registered on every start command, after the previous one is
        // unregistered.
        try {
            // On the first start receiver is still null; any exception from this call is ignored.
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        receiver = new BluetoothStateReceiver(MKHeadsetService.this, null);
        try {
            registerReceiver(receiver, filter);
        } catch (Exception ignored) {
        }
        // One try covers every effect: if any constructor throws, the effects after it are not
        // created, and the released ones stay null until setBandLevel builds them again.
        try {
            if (bassBoost != null) {
                bassBoost.setEnabled(false);
                bassBoost.release();
                bassBoost = null;
            }
            if (virtualizer != null) {
                virtualizer.setEnabled(false);
                virtualizer.release();
                virtualizer = null;
            }
            if (equalizer != null) {
                equalizer.setEnabled(false);
                equalizer.release();
                equalizer = null;
            }
            // The releases just above leave these fields null, so the session-0 effects are always
            // rebuilt here.
            if (bassBoost == null) {
                bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
                bassBoost.setEnabled(true);
            }
            if (virtualizer == null) {
                virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
                virtualizer.setEnabled(true);
            }
            if (equalizer == null) {
                equalizer = new Equalizer(Integer.MAX_VALUE, 0);
                equalizer.setEnabled(true);
                // Band range is cached here because applyBandLevels and setBandLevel offset
                // levels by it.
                minBandLevel = equalizer.getBandLevelRange()[0];
                maxBandLevel = equalizer.getBandLevelRange()[1];
            }
            // The shared effects are created only if missing; existing ones stay on their old
            // session even if audioSessionId has changed.
            if (sharedBassBoost == null) {
                sharedBassBoost = new BassBoost(Integer.MAX_VALUE, BluetoothState.audioSessionId);
                sharedBassBoost.setEnabled(true);
            }
            if (sharedVirtualizer == null) {
                sharedVirtualizer = new Virtualizer(Integer.MAX_VALUE, BluetoothState.audioSessionId);
                sharedVirtualizer.setEnabled(true);
            }
            if (sharedEqualizer == null) {
                sharedEqualizer = new Equalizer(Integer.MAX_VALUE, BluetoothState.audioSessionId);
                sharedEqualizer.setEnabled(true);
            }
        } catch (Exception ignored) {
        }
        // Runs after the effects are set up; the callback is assumed to be a ControlActivity.
        ControlCallback callback = controller.callback;
        if (callback != null) {
            ((ControlActivity) callback).onServiceStarted();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only the first five entries are read, and a shorter array throws
     * ArrayIndexOutOfBoundsException, which nothing here catches. The equalizer is created first
     * so maxBandLevel is known before the offsets are computed.
     */
    private void applyBandLevels(int[] bandLevels) {
        if (equalizer == null) {
            try {
                equalizer = new Equalizer(Integer.MAX_VALUE, 0);
                equalizer.setEnabled(true);
                minBandLevel = equalizer.getBandLevelRange()[0];
                maxBandLevel = equalizer.getBandLevelRange()[1];
            } catch (Exception e) {
            }
        }
        // Only bands 0 to 4 are sent, so presets never reach the bass boost or virtualizer
        // indexes.
        for (int i = 0; i < 5; i++) {
            // Passes value*100 + max here, and setBandLevel then adds min. With a range of
            // -1500..1500, the value 12 gives 2700, then 1200 millibels.
            setBandLevel(i, (bandLevels[i] * 100) + maxBandLevel);
        }
    }

    /**
     * Indexes 0 to 4 set an equalizer band to minBandLevel + level millibels; 5 sets bass boost
     * strength; 6 sets virtualizer strength, and both strengths take level unchanged. Any other
     * index rebuilds the effects but sets nothing. Casting to short wraps values outside
     * -32768..32767. Every error is swallowed, which leaves later steps undone.
     */
    public void setBandLevel(int index, int level) {
        try {
            // Makes sure all three effects exist before the old array is captured; the rebuild
            // below replaces them anyway.
            if (bassBoost == null) {
                bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
                bassBoost.setEnabled(true);
            }
            if (virtualizer == null) {
                virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
                virtualizer.setEnabled(true);
            }

            if (equalizer == null) {
                equalizer = new Equalizer(Integer.MAX_VALUE, 0);
                equalizer.setEnabled(true);
                minBandLevel = equalizer.getBandLevelRange()[0];
                maxBandLevel = equalizer.getBandLevelRange()[1];
            }
            // The shared effects are rebuilt, and the old ones released, only when the connected
            // session differs from the last one recorded in sharedSessionId.
            if (BluetoothState.audioSessionId != BluetoothState.sharedSessionId) {
                BluetoothState.sharedSessionId = BluetoothState.audioSessionId;
                release(sharedBassBoost, sharedVirtualizer, sharedEqualizer);
                sharedBassBoost = new BassBoost(Integer.MAX_VALUE, BluetoothState.audioSessionId);
                sharedBassBoost.setEnabled(true);
                sharedVirtualizer = new Virtualizer(Integer.MAX_VALUE, BluetoothState.audioSessionId);
                sharedVirtualizer.setEnabled(true);
                sharedEqualizer = new Equalizer(Integer.MAX_VALUE, BluetoothState.audioSessionId);
                sharedEqualizer.setEnabled(true);
            }
            // The session-0 effects are rebuilt on every call, so the band range is read again
            // from the new equalizer. The old ones are released after the new ones exist, so the
            // engines they share keep their settings.
            AudioEffect[] old = {bassBoost, virtualizer, equalizer};
            bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
            bassBoost.setEnabled(true);

            virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
            virtualizer.setEnabled(true);

            equalizer = new Equalizer(Integer.MAX_VALUE, 0);
            equalizer.setEnabled(true);
            release(old);

            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];
            // Negative indexes also take this branch; the equalizer rejects them, and the catch
            // swallows that error.
            if (index <= 4) {
                equalizer.setBandLevel((short) (index), (short) (minBandLevel + level));
                // If the shared equalizer was never created and the session has not changed, this
                // throws after the session-0 band is already set.
                sharedEqualizer.setBandLevel((short) (index), (short) (level + minBandLevel));
            } else if (index == 5) {
                bassBoost.setStrength((short) (level));
                sharedBassBoost.setStrength((short) (level));
            } else if (index == 6) {
                virtualizer.setStrength((short) (level));
                sharedVirtualizer.setStrength((short) (level));
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetB(boolean isSelector) {
        // Five per-band values in units of 100 millibels; with a range symmetric around 0 (for
        // example -1500..1500), 12 becomes +1200 millibels on band 0.
        int[] values = new int[]{12, 8, -3, 10, 10};
        if (isSelector) {
            // isSelector chooses between applying the values to the audio effects and passing them
            // to updateControls.
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetC(boolean isSelector) {
        int[] values = new int[]{13, 2, 6, 10, 4};
        if (isSelector) {
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetD(boolean isSelector) {
        // All zeros give minBandLevel + maxBandLevel on every band, which is 0 millibels only when
        // the range is symmetric.
        int[] values = new int[]{0, 0, 0, 0, 0};
        if (isSelector) {
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetE(boolean isSelector) {
        int[] values = new int[]{12, 8, 2, 4, 7};
        if (isSelector) {
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetF(boolean isSelector) {
        int[] values = new int[]{14, 6, -5, 4, 15};
        if (isSelector) {
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetG(boolean isSelector) {
        int[] values = new int[]{10, 4, 16, 8, 2};
        if (isSelector) {
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetH(boolean isSelector) {
        int[] values = new int[]{7, 3, 2, 4, 7};
        if (isSelector) {
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetI(boolean isSelector) {
        int[] values = new int[]{-1, 6, 12, 4, -3};
        if (isSelector) {
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @SuppressLint("NewApi")
    public void applyPresetJ(boolean isSelector) {
        int[] values = new int[]{12, 8, -1, 8, 12};
        if (isSelector) {
            applyBandLevels(values);
        } else {
            updateControls(values);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started mode is supported: any bind that reaches this method throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // Session-0 and shared effects are released together; null entries are skipped.
        release(equalizer, bassBoost, virtualizer, sharedEqualizer, sharedBassBoost, sharedVirtualizer);
        try {
            // Ignores the exception raised when no receiver was ever registered.
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases each non-null effect. The fields that held them are left as they were.
     */
    private static void release(AudioEffect... effects) {
        for (AudioEffect effect : effects) {
            if (effect != null) {
                effect.release();
            }
        }
    }
}
