/*
 * Sends every progress change of its seek bar straight to equalizer band 1, for user drags and
 * programmatic changes alike. The progress is passed unchanged as the level, and touch start and
 * stop do nothing.
 */
package com.raldetro.bluetootheq.activity;

import android.widget.SeekBar;

class EqualizerBand1Listener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final ControlActivity activity;

    EqualizerBand1Listener(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.equalizer.setBandLevel(1, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
