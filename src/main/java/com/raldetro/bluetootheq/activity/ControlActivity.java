/*
 * Builds the headset control screen and wires each control to MKHeadsetService through the
 * equalizer field, the SharedPreferences file SAVE and the static BluetoothState. onCreate
 * registers the activity in ServiceController and StateManager, hides the controls and starts
 * MKHeadsetService. The service's later call to onServiceStarted picks up the service instance and
 * posts three main-thread tasks in order: show the controls, restore the saved switches, and
 * replay the saved preset. Switch and preset listeners call the equalizer and save their state
 * under fixed keys that the restore reads back. onDestroy undoes the receiver, loopback, session
 * helper and both singleton registrations that onCreate set up.
 */
package com.raldetro.bluetootheq.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.raldetro.bluetootheq.service.MKDynamicService;
import com.raldetro.bluetootheq.service.MKHeadsetService;
import com.raldetro.bluetootheq.ui.BatteryView;
import com.raldetro.bluetootheq.ui.ExpandableSwitch;
import com.raldetro.bluetoothheadset.R;
import com.spotify.android.appremote.api.SpotifyAppRemote;

import bluetooth.profiles.BluetoothConnector;
import bluetooth.profiles.BluetoothState;
import bluetooth.profiles.core.control.ControlCallback;
import bluetooth.profiles.core.control.ServiceController;
import bluetooth.profiles.core.helper.ServiceHelper;
import bluetooth.profiles.core.state.StateCallback;
import bluetooth.profiles.core.state.StateManager;

/**
 * Control screen for the connected headset: volumes, effects, presets, vibrate to music, loopback,
 * device details and location. The controls stay hidden until MKHeadsetService reports in through
 * onServiceStarted.
 */
@SuppressLint("MissingPermission")
public class ControlActivity extends AppCompatActivity implements StateCallback, ControlCallback {

    /**
     * Source of stream volumes for the five volume bars; bindVolume reads each bar's range and
     * start value from it.
     */
    AudioManager audioManager;
    /**
     * Null until onServiceStarted; the switch and preset handlers call it, so they depend on the
     * service having reported in first.
     */
    MKHeadsetService equalizer;
    /**
     * Volatile because AudioLoopThread reads it from its own thread; clearing it ends the loop, as
     * onDestroy does, and the thread clears it itself when recording fails.
     */
    volatile boolean loopbackRunning = false;
    /**
     * Follows new audio sessions; released in onDestroy so it stops following them once the screen
     * is gone.
     */
    ServiceHelper connectionHelper;
    /**
     * 1-based index of the chosen preset, 0 while none is saved; stored as presetIndex in SAVE.
     */
    int presetIndex = 0;
    /**
     * Created while the activity is constructed on the main thread, so posted tasks run on the UI
     * thread in posting order.
     */
    Handler handler = new Handler();
    BluetoothStateReceiver receiver;

    LinearLayout firstPresetLayout;
    LinearLayout secondPresetLayout;
    LinearLayout thirdPresetLayout;
    LinearLayout fourthPresetLayout;
    LinearLayout fifthPresetLayout;
    LinearLayout sixthPresetLayout;
    LinearLayout seventhPresetLayout;
    LinearLayout eighthPresetLayout;
    LinearLayout ninthPresetLayout;

    ExpandableSwitch threeDSwitch;
    ExpandableSwitch bassSwitch;
    ExpandableSwitch presetEqSwitch;
    ExpandableSwitch customEqSwitch;
    ExpandableSwitch connectionSwitch;
    ExpandableSwitch loopbackSwitch;

    LinearLayout firstProfileLayout;
    LinearLayout secondProfileLayout;
    LinearLayout thirdProfileLayout;

    /**
     * The five equalizer band bars in band order 0 to 4; the custom EQ switch reads their
     * progress.
     */
    SeekBar[] bandBars;
    View controlsLayout;
    SpotifyAppRemote appRemote;
    LinearLayout spotifyLayout;
    String latitude;
    String longitude;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_control);
        ServiceController.getInstance().callback = this;
        StateManager.getInstance().callback = this;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        controlsLayout = findViewById(R.id.ll_controls);
        // Hidden until the service reports in, since the switch and preset handlers need equalizer
        // to be set.
        setControlsVisible(false);
        // The started service answers by calling onServiceStarted, which reveals the controls.
        startService(new Intent(this, MKHeadsetService.class));

        // Each bar spans 0 to the stream's maximum and starts at its current volume; its listener
        // sets that stream when the bar moves.
        bindVolume(R.id.sb_music, AudioManager.STREAM_MUSIC, new MusicVolumeListener(this));
        bindVolume(R.id.sb_ring, AudioManager.STREAM_RING, new RingVolumeListener(this));
        bindVolume(R.id.sb_alarm, AudioManager.STREAM_ALARM, new AlarmVolumeListener(this));
        bindVolume(R.id.sb_system, AudioManager.STREAM_SYSTEM, new SystemVolumeListener(this));
        bindVolume(R.id.sb_voice_call, AudioManager.STREAM_VOICE_CALL, new VoiceCallVolumeListener(this));

        bandBars = new SeekBar[]{findViewById(R.id.sb_band_0), findViewById(R.id.sb_band_1),
                findViewById(R.id.sb_band_2), findViewById(R.id.sb_band_3), findViewById(R.id.sb_band_4)};
        bandBars[0].setOnSeekBarChangeListener(new EqualizerBand0Listener(this));
        bandBars[1].setOnSeekBarChangeListener(new EqualizerBand1Listener(this));
        bandBars[2].setOnSeekBarChangeListener(new EqualizerBand2Listener(this));
        bandBars[3].setOnSeekBarChangeListener(new EqualizerBand3Listener(this));
        bandBars[4].setOnSeekBarChangeListener(new EqualizerBand4Listener(this));

        firstPresetLayout = findViewById(R.id.ll_preset_1);
        secondPresetLayout = findViewById(R.id.ll_preset_2);
        thirdPresetLayout = findViewById(R.id.ll_preset_3);
        fourthPresetLayout = findViewById(R.id.ll_preset_4);
        fifthPresetLayout = findViewById(R.id.ll_preset_5);
        sixthPresetLayout = findViewById(R.id.ll_preset_6);
        seventhPresetLayout = findViewById(R.id.ll_preset_7);
        eighthPresetLayout = findViewById(R.id.ll_preset_8);
        ninthPresetLayout = findViewById(R.id.ll_preset_9);
        LinearLayout[] presets = {firstPresetLayout, secondPresetLayout, thirdPresetLayout, fourthPresetLayout,
                fifthPresetLayout, sixthPresetLayout, seventhPresetLayout, eighthPresetLayout, ninthPresetLayout};
        for (int p = 0; p < presets.length; p++) {
            // Rows are numbered from 1 so the index matches both the saved presetIndex and the
            // cases in onPresetClicked.
            final int index = p + 1;
            presets[p].setOnClickListener(view -> onPresetClicked(index, view));
        }

        firstProfileLayout = findViewById(R.id.ll_profile_1);
        secondProfileLayout = findViewById(R.id.ll_profile_2);
        thirdProfileLayout = findViewById(R.id.ll_profile_3);
        // Only sets the static profile type; nothing here writes it to SAVE.
        firstProfileLayout.setOnClickListener(view -> BluetoothState.profileType = 1);
        secondProfileLayout.setOnClickListener(view -> BluetoothState.profileType = 2);
        thirdProfileLayout.setOnClickListener(view -> BluetoothState.profileType = 3);

        threeDSwitch = findViewById(R.id.sw_3d);
        bassSwitch = findViewById(R.id.sw_bass);
        presetEqSwitch = findViewById(R.id.sw_preset_eq);
        customEqSwitch = findViewById(R.id.sw_custom_eq);
        connectionSwitch = findViewById(R.id.sw_vibrate);
        loopbackSwitch = findViewById(R.id.sw_loopback);
        threeDSwitch.setOnExpandListener((touched, on) -> {
            // Index 6 drives the virtualizer: on gives strength 1000 and off gives 0, as the tests
            // check.
            equalizer.setBandLevel(6, on ? 1000 : 0);
            save("is3D", on);
        });
        bassSwitch.setOnExpandListener((touched, on) -> {
            // Index 5 drives bass boost the same way, 1000 when on and 0 when off.
            equalizer.setBandLevel(5, on ? 1000 : 0);
            save("isBASS", on);
        });
        // Only saved; turning it on does not reapply the preset.
        presetEqSwitch.setOnExpandListener((touched, on) -> save("isPresetEQ", on));
        customEqSwitch.setOnExpandListener((touched, on) -> {
            save("isCustomEQ", on);
            if (on) {
                // Reapplies the five bar positions as band levels once posted, so switching custom
                // EQ on brings back the user's bars after a preset changed them.
                handler.post(new ApplyLevelsRunnable(this, bandBars[0].getProgress(), bandBars[1].getProgress(),
                        bandBars[2].getProgress(), bandBars[3].getProgress(), bandBars[4].getProgress()));
            }
        });
        connectionSwitch.setOnExpandListener((touched, on) -> {
            Intent dynamicService = new Intent(this, MKDynamicService.class);
            if (on) {
                // Marked at once, so that the restore run by the service's start keeps the switch on.
                BluetoothState.connecting = true;
                startService(dynamicService);
            } else {
                stopService(dynamicService);
                BluetoothState.connecting = false;
            }
        });
        loopbackSwitch.setOnExpandListener((touched, on) -> {
            // The flag is set before the thread starts so its loop sees it on; turning the switch
            // off only clears the flag and lets the thread end itself.
            loopbackRunning = on;
            if (on) {
                new AudioLoopThread(this).start();
            }
        });

        // Runs once at creation, so name, codec and battery show the device as it was at that
        // moment.
        showDevice();
        storeLastLocation();
        findViewById(R.id.ll_location).setOnClickListener(new LocationClickListener(this));
        findViewById(R.id.btn_disconnect).setOnClickListener(new DeviceActionListener(this));

        spotifyLayout = findViewById(R.id.ll_spotify);
        // Starts hidden; it shows only if the connection listener makes it visible.
        spotifyLayout.setVisibility(View.GONE);
        SpotifyAppRemote.connect(this, new SpotifyConnectionListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Listens for A2DP connection and adapter state changes until onDestroy unregisters it.
        receiver = new BluetoothStateReceiver(this, null);
        registerReceiver(receiver, filter);

        connectionHelper = new ServiceHelper(this);
        connectionHelper.start();
    }

    private void bindVolume(int id, int stream, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar bar = findViewById(id);
        // The maximum is set first because setProgress clamps to the bar's current maximum.
        bar.setMax(audioManager.getStreamMaxVolume(stream));
        bar.setProgress(audioManager.getStreamVolume(stream));
        bar.setOnSeekBarChangeListener(listener);
    }

    private void save(String key, boolean value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        getSharedPreferences("SAVE", MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the preset, pops its row to half size and back, and applies the preset's band levels.
     */
    void onPresetClicked(int index, View row) {
        presetIndex = index;
        getSharedPreferences("SAVE", MODE_PRIVATE).edit().putInt("presetIndex", index).apply();
        // Shrinks from full to half size about the row's centre over 70 ms; ScaleAnimationListener
        // handles the way back.
        ScaleAnimation pop = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(70);
        pop.setAnimationListener(new ScaleAnimationListener(this, row));
        row.startAnimation(pop);
        // Row 1 maps to applyPresetB and so on through row 9 to applyPresetJ; for example, row 5
        // gives band levels 1400, 600, -500, 400, 1500 in the tests. Any other index applies
        // nothing.
        switch (index) {
            case 1: equalizer.applyPresetB(true); break;
            case 2: equalizer.applyPresetC(true); break;
            case 3: equalizer.applyPresetD(true); break;
            case 4: equalizer.applyPresetE(true); break;
            case 5: equalizer.applyPresetF(true); break;
            case 6: equalizer.applyPresetG(true); break;
            case 7: equalizer.applyPresetH(true); break;
            case 8: equalizer.applyPresetI(true); break;
            case 9: equalizer.applyPresetJ(true); break;
        }
    }

    /**
     * Name, codec and battery of BluetoothState.device; the battery shows once its level is known.
     */
    private void showDevice() {
        BatteryView battery = findViewById(R.id.bv_battery);
        // Set before the null check, so the battery view is set up even when there is no device.
        battery.setCharacters("0123456789\0".toCharArray());
        if (BluetoothState.device == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_device_name)).setText(BluetoothState.device.getName());
        ((TextView) findViewById(R.id.tv_codec)).setText(BluetoothConnector.getCodecName(BluetoothState.device));
        int level = BluetoothState.device.getBatteryLevel();
        // A negative level means the headset reports none, so the battery keeps its initial look.
        if (level >= 0) {
            battery.animateTo(level);
        }
    }

    /**
     * Keeps where the headset was last used in SAVE "lat"/"long", which the map screen shows.
     */
    private void storeLastLocation() {
        // Either fine or coarse permission is enough; with neither, nothing is stored and any
        // earlier values stay.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are asked, and the first one with a known fix wins; for example,
        // a GPS fix at 25.03, 121.56 is stored as the strings 25.03 and 121.56.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                getSharedPreferences("SAVE", MODE_PRIVATE).edit()
                        .putString("lat", String.valueOf(location.getLatitude()))
                        .putString("long", String.valueOf(location.getLongitude())).apply();
                return;
            }
        }
    }

    void setControlsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the layout's space, so the screen does not shift when
        // the controls appear.
        controlsLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    static void onAppRemoteConnected(ControlActivity activity) {
        // Called once the app remote connects, so the row only reacts to clicks after that.
        activity.spotifyLayout.setOnClickListener(new SpotifyClickListener(activity));
    }

    /**
     * Called by either service once it has started: shows the controls and brings back the saved
     * switches, profile and preset.
     */
    public void onServiceStarted() {
        // Taken here rather than in onCreate because the service is registered in
        // ServiceController only once it runs.
        equalizer = (MKHeadsetService) ServiceController.getInstance().service;
        SharedPreferences preferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        // These posts run in this order: show, restore, then replay; presetIndex is read right
        // away, so the replay already sees the saved value.
        handler.post(new ShowControlsTask(this));
        handler.post(new RestoreStateRunnable(this, preferences));
        presetIndex = preferences.getInt("presetIndex", 0);
        handler.post(new PresetClickRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered first so no state broadcast reaches the finishing screen.
        unregisterReceiver(receiver);
        // Ends a running loopback thread, which checks this flag.
        loopbackRunning = false;
        connectionHelper.release();
        // Cleared so the services no longer call back into the destroyed activity.
        ServiceController.getInstance().callback = null;
        StateManager.getInstance().callback = null;
    }
}
