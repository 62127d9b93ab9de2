/*
 * Turns each Visualizer waveform capture into vibration on MKDynamicService, using the sum of the
 * capture's bytes as a level. BluetoothState.profileType picks the rule. Type 1 pulses for 30 ms
 * above 9500. Type 2 vibrates 5 s above 9000 and cancels below 3000. Type 3 vibrates above 8000
 * and cancels on every fifth capture below 1000, counted in retryCount. FFT captures are ignored.
 */
package com.raldetro.bluetootheq.service;

import android.media.audiofx.Visualizer;

import bluetooth.profiles.BluetoothState;

class WaveformListener implements Visualizer.OnDataCaptureListener {
    final MKDynamicService service;

    WaveformListener(MKDynamicService service) {
        this.service = service;
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        BluetoothState.connecting = true;
        int sum = 0;
        // Java bytes are signed, so each one adds between -128 and 127 to the sum.
        for (byte b : bytes)
            sum += b;
        if (BluetoothState.profileType == 1) {
            if (sum > 9500) {
                service.vibrator.vibrate(30L);
            }
        } else if (BluetoothState.profileType == 2) {
            if (sum > 9000) {
                service.vibrator.vibrate(5000L);
            } else if (sum < 3000) {
                service.vibrator.cancel();
            }

        } else if (BluetoothState.profileType == 3) {
            if (sum > 8000) {
                service.vibrator.vibrate(5000L);
            } else if (sum < 1000) {
                service.retryCount += 1;
                if (service.retryCount == 5) {
                    service.retryCount = 0;
                    service.vibrator.cancel();
                }
            }
        }
    }
}
