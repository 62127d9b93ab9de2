package com.raldetro.bluetootheq.activity;

import android.media.AudioRecord;
import android.media.AudioTrack;

/**
 * Copies recorded input to an output track for as long as activity.loopbackRunning stays true,
 * then releases both.
 */
class AudioLoopThread extends Thread {
    final ControlActivity activity;
    AudioLoopThread(ControlActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Both buffers are twice the platform minimum for 44.1 kHz. The read buffer has the same
        // size as the record buffer.
        int iMinUserBufferSize = AudioRecord.getMinBufferSize(44100, 2, 2) * 2;
        int iMinPlayerBufferSize = AudioTrack.getMinBufferSize(44100, 2, 2) * 2;
        AudioRecord audioRecord = new AudioRecord(1, 44100, 2, 2, iMinUserBufferSize);
        AudioTrack audioTrack = new AudioTrack(0, 44100, 2, 2, iMinPlayerBufferSize, 1);
        byte[] buffer = new byte[iMinUserBufferSize];
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            // The recorder is left uninitialized without the microphone permission, so nothing is
            // looped back.
            activity.loopbackRunning = false;
        }
        try {
            // A failing volume call is ignored so playback still starts.
            audioTrack.setVolume(AudioTrack.getMaxVolume());
        } catch (Exception e) {
        }
        audioTrack.play();
        while (activity.loopbackRunning) {
            audioTrack.write(buffer, 0, audioRecord.read(buffer, 0, iMinUserBufferSize));
        }
        audioRecord.release();
        audioTrack.release();
    }
}
