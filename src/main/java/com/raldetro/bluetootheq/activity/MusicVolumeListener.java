/*
 * Moves the music stream volume to follow a seek bar through the activity's shared audio manager.
 */
package com.raldetro.bluetootheq.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

class MusicVolumeListener implements SeekBar.OnSeekBarChangeListener {
    private final ControlActivity activity;
    
    MusicVolumeListener(ControlActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for changes made in code, since fromUser is not checked. Progress is the
        // volume index as is; flags 0 shows no panel.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
