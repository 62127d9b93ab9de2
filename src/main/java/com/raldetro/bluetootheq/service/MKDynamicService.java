/*
 * Runs as a foreground service that captures waveform data through two visualizers, one on the
 * global output mix (session 0) and one on BluetoothState.audioSessionId. Both feed the same
 * WaveformListener. onCreate posts the notification, fetches system services and starts a
 * ServiceHelper with this service as listener. Each onStartCommand registers a new
 * ServiceStateReceiver for A2DP and adapter broadcasts, rebuilds both visualizers and notifies the
 * registered ControlActivity. onDestroy undoes all of this.
 */
package com.raldetro.bluetootheq.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.RingtoneManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.raldetro.bluetootheq.activity.ControlActivity;
import com.raldetro.bluetootheq.activity.MainActivity;
import com.raldetro.bluetoothheadset.R;

import bluetooth.profiles.BluetoothState;
import bluetooth.profiles.core.helper.ServiceHelper;
import bluetooth.profiles.core.helper.ServiceHelperListener;
import bluetooth.profiles.core.state.StateCallback;
import bluetooth.profiles.core.state.StateManager;

public class MKDynamicService extends Service implements ServiceHelperListener {
    /**
     * Set to this service in onCreate and set to null in onDestroy.
     */
    public static Service instance;
    private Visualizer defaultVisualizer;
    /**
     * Read once in onCreate from Visualizer.getMaxCaptureRate and passed to both visualizers as
     * their capture rate.
     */
    private int captureRate;
    Vibrator vibrator;
    private CameraManager cameraManager;
    private StateManager stateManager;
    private ServiceStateReceiver receiver;
    private ServiceHelper serviceHelper;
    private Visualizer streamVisualizer;
    /**
     * Counts failed attempts to attach the stream visualizer. Only reaching the limit resets it,
     * so failures from separate calls add up.
     */
    int retryCount = 0;
    /**
     * One listener shared by both visualizers, so it receives waveform data from each.
     */
    Visualizer.OnDataCaptureListener captureListener = new WaveformListener(this);


    public void onCreate() {
        String str;
        super.onCreate();
        instance = this;
        this.stateManager = StateManager.getInstance();

        Context context = getBaseContext();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // This channel id must match the channel created below on API 26 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_notification_channel_id");

        notificationBuilder.setSmallIcon(R.drawable.mk_notification_dy);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(getString(R.string.app_name) + " " + getString(R.string.dynamic_service));

        notificationBuilder.setDefaults(8);
        notificationBuilder.setSound(null);
        notificationBuilder.setContentIntent(null);
        notificationBuilder.setWhen(System.currentTimeMillis());
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService("notification");
        // Notification channels exist only from API 26. Older versions post without creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyMgr.createNotificationChannel(new NotificationChannel("default_notification_channel_id", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Promotes the service to the foreground with this notification before any visualizer or
        // helper work starts.
        startForeground(2, notificationBuilder.build());

        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.cameraManager = (CameraManager) getSystemService("camera");
        try {
            str = this.cameraManager.getCameraIdList()[0];

        } catch (CameraAccessException | ArrayIndexOutOfBoundsException e) {
            // A device without a camera lists no ids.
            e.printStackTrace();
        }
        // Fetched once here and reused on every rebuild of the visualizers.
        this.captureRate = Visualizer.getMaxCaptureRate();

        // The helper lives until onDestroy releases it.
        serviceHelper = new ServiceHelper(this);
        serviceHelper.setListener(this);
        serviceHelper.start();
    }

    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Filters for A2DP connection-state and adapter on/off broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver of an earlier start command is unregistered before the new one.
        try {
            // On the first start there is no earlier registration, and any exception from
            // unregistering is ignored.
            unregisterReceiver(this.receiver);
        } catch (Exception ignored) {
        }
        // Each start command gets a new receiver, built with a null second argument.
        this.receiver = new ServiceStateReceiver(this, null);
        try {
            registerReceiver(this.receiver, intentFilter);
        } catch (Exception ignored) {
        }

        // Each start command rebuilds both visualizers, picking up the current
        // BluetoothState.audioSessionId.
        setVisualizersEnabled(true);

        // Runs only when a callback is registered. The cast requires that callback to be a
        // ControlActivity; any other StateCallback type would throw ClassCastException here.
        StateCallback callback = this.stateManager.callback;
        if (callback != null) {
            ((ControlActivity) callback).onServiceStarted();
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * true attaches visualizers to session 0 and to BluetoothState.audioSessionId at maximum
     * capture size, waveform only, releasing the ones they replace. false cancels vibration and
     * releases both.
     */
    public void setVisualizersEnabled(boolean enabled) {
        if (enabled) {
            // Releases the current visualizers and cancels vibration first, so repeated calls
            // replace the visualizers rather than stacking them.
            setVisualizersEnabled(false);
            try {
                this.defaultVisualizer = new Visualizer(0);
                defaultVisualizer.setEnabled(false);
                // Capture size changes while the visualizer is disabled. Element 1 of the range is
                // the largest size.
                this.defaultVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                // Waveform capture is on and FFT capture is off, at the rate read in onCreate.
                this.defaultVisualizer.setDataCaptureListener(captureListener, captureRate, true, false);
                this.defaultVisualizer.setEnabled(true);
            } catch (Exception ignored) {
            }

            try {
                // A failure anywhere in this block reruns the whole method through the catch. That
                // also releases and recreates the default visualizer.
                this.streamVisualizer = new Visualizer(BluetoothState.audioSessionId);
                this.streamVisualizer.setEnabled(false);
                this.streamVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                this.streamVisualizer.setDataCaptureListener(captureListener, captureRate, true, false);
                this.streamVisualizer.setEnabled(true);
            } catch (Exception ignored) {
                // retry a limited number of times
                if(++retryCount > 15) {
                    // Reached on the 16th failure since the last reset. Starting from 0, failures
                    // 1 to 15 recurse, and this one resets the count and stops with no stream
                    // visualizer attached.
                    retryCount = 0;
                    return;
                }

                setVisualizersEnabled(true);
            }
        } else {
            // Vibration is cancelled even when there is no visualizer to release.
            vibrator.cancel();
            if (this.defaultVisualizer == null && streamVisualizer == null) {
                return;
            }

            try {
                if (this.defaultVisualizer != null) {
                    this.defaultVisualizer.release();
                    this.defaultVisualizer = null;
                }

                if (this.streamVisualizer != null) {
                    this.streamVisualizer.release();
                    this.streamVisualizer = null;
                }
            } catch (Exception ignored) {
                // If a release throws, both fields are still cleared, so the next enable call
                // builds both from scratch.
                this.defaultVisualizer = null;
                this.streamVisualizer = null;
            }
        }
    }

    public IBinder onBind(Intent intent) {
        // Binding is not supported, and any bind request gets this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onDestroy() {
        super.onDestroy();
        instance = null;

        // Releases the visualizers, then the helper, then the receiver. Unregister errors, such as
        // when no receiver was ever registered, are ignored.
        setVisualizersEnabled(false);
        serviceHelper.release();

        try {
            unregisterReceiver(this.receiver);
        } catch (Exception ignored) { }
    }

}
