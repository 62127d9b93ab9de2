/*
 * Loops microphone input back out on a background thread as mono 16-bit PCM at 44100 Hz, playing
 * it on the voice-call stream. Clearing the activity's loopbackRunning flag is the only way out of
 * the copy loop. The recorder and track are freed only after that loop ends.
 */
package com.raldetro.bluetootheq.activity;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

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
        // Both buffers are twice the platform minimum for this format. The recorder's size also
        // caps how many bytes each read may return.
        int iMinUserBufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
        int iMinPlayerBufferSize = AudioTrack.getMinBufferSize(44100,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, iMinUserBufferSize);
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 44100,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, iMinPlayerBufferSize,
                AudioTrack.MODE_STREAM);
        // Sized to the recorder buffer, so one pass moves at most one recorder buffer of bytes.
        byte[] buffer = new byte[iMinUserBufferSize];
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            // The recorder is left uninitialized without the microphone permission, so nothing is
            // looped back.
            activity.loopbackRunning = false;
        }
        // Any failure raising the track volume is ignored, and playback starts at the current
        // level.
        try {
            audioTrack.setVolume(AudioTrack.getMaxVolume());
        } catch (Exception e) {
        }
        audioTrack.play();
        while (activity.loopbackRunning) {
            // Writes exactly the byte count the read returned. The flag is checked only between
            // these blocking read and write pairs, so stopping waits for the current pair to
            // finish.
            audioTrack.write(buffer, 0, audioRecord.read(buffer, 0, iMinUserBufferSize));
        }
        audioRecord.release();
        audioTrack.release();
    }
}
