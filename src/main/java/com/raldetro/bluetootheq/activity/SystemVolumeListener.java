/*
 * Moves the system stream volume to follow a seek bar through the activity's shared audio manager.
 */
package com.raldetro.bluetootheq.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

class SystemVolumeListener implements SeekBar.OnSeekBarChangeListener {
    private final ControlActivity activity;

    SystemVolumeListener(ControlActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made in code apply as well. Progress is used directly as
        // the volume index, with no panel shown.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
