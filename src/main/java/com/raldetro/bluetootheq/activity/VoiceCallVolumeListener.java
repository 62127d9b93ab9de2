/*
 * Moves the voice-call stream volume to follow a seek bar through the activity's shared audio
 * manager.
 */
package com.raldetro.bluetootheq.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

class VoiceCallVolumeListener implements SeekBar.OnSeekBarChangeListener {
    private final ControlActivity activity;

    VoiceCallVolumeListener(ControlActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change applies, including ones made in code. Progress becomes the volume
        // index directly, and flags 0 shows no system panel.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
