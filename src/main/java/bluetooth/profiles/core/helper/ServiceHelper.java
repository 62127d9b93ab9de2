package bluetooth.profiles.core.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;

import bluetooth.profiles.BluetoothState;

/**
 * Tracks the audio session that players announce when they open one. While started, each
 * announced session is stored in BluetoothState.audioSessionId, and the listener, if any,
 * re-attaches its visualizers to it.
 */
public class ServiceHelper extends BroadcastReceiver {
    private final Context context;
    private ServiceHelperListener listener;
    private boolean registered = false;

    public ServiceHelper(Context context) {
        this.context = context;
    }

    public void setListener(ServiceHelperListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Players in other apps send this broadcast, so the receiver is exported.
        context.registerReceiver(this, new IntentFilter(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION),
                Context.RECEIVER_EXPORTED);
        registered = true;
    }

    /**
     * Stops listening; calling it again, or before start, does nothing.
     */
    public void release() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothState.audioSessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, BluetoothState.audioSessionId);
        if (listener != null) {
            listener.setVisualizersEnabled(false);
            listener.setVisualizersEnabled(true);
        }
    }
}
