/*
 * Moves the ringer stream volume to follow a seek bar through the activity's shared audio manager.
 */
package com.raldetro.bluetootheq.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

class RingVolumeListener implements SeekBar.OnSeekBarChangeListener {
    private final ControlActivity activity;
    
    RingVolumeListener(ControlActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies every change, user-made or not. Progress is the stream volume index unchanged,
        // and flags 0 suppresses the system volume panel.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
