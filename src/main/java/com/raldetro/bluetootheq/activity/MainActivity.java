/*
 * Entry screen that waits for a Bluetooth audio device. onCreate sets up the profile proxies and
 * asks for the listed permissions. Each onResume re-registers a ConnectionCheckReceiver for A2DP
 * connection and adapter state broadcasts, swaps in a fresh ConnectionFragment and, after 500 ms,
 * starts AutoConnectRunnable. That runnable reposts itself every 2 s until it finds a connected
 * A2DP device, then opens ControlActivity and finishes this one. onStop removes the pending check,
 * so polling runs only while the screen is visible.
 */
package com.raldetro.bluetootheq.activity;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raldetro.bluetoothheadset.R;
import com.raldetro.bluetootheq.fragment.ConnectionFragment;

import bluetooth.profiles.BluetoothConnector;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced on every resume; onDestroy unregisters whichever instance is current.
     */
    ConnectionCheckReceiver receiver;
    /**
     * Created along with the activity, so it posts to the main thread's looper.
     */
    Handler handler = new Handler();
    /**
     * One instance is reused for every post, which lets removeCallbacks in onStop cancel it by
     * identity.
     */
    Runnable connectCheck = new AutoConnectRunnable(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        BluetoothConnector.initProxies(this);

        // The permission check below reads these entries by index 0 to 10, so adding or reordering
        // entries requires updating the check too.
        String[] permissions = new String[]{
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.MODIFY_AUDIO_SETTINGS",
                "android.permission.BLUETOOTH",
                "android.permission.BLUETOOTH_ADMIN",
                "android.permission.FOREGROUND_SERVICE",
                "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.VIBRATE",
                "android.permission.CAMERA",
        };

// 檢查權限
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[2]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[3]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[4]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[5]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[6]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[7]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[8]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[9]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permissions[10]) != PackageManager.PERMISSION_GRANTED
        ) {
            // Requests the whole array in one call with request code 1 when any checked entry is
            // not granted.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // A new receiver is built and registered on every resume, in place of the previous one.
        // Registration errors are ignored.
        if (receiver != null) {
            // Unregistering the old receiver first keeps only one registered at a time.
            unregisterReceiver(receiver);
        }
        receiver = new ConnectionCheckReceiver(this, null);
        try {
            registerReceiver(receiver, intentFilter);
        } catch (Exception ignored) {
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ConnectionFragment();
        // A newly created fragment has never been added, so this branch runs on every resume and
        // replaces whatever fragment is showing.
        if (!fragment.isAdded()) {
            fragmentTransaction.setCustomAnimations(R.animator.fragment_fadin, R.animator.fragment_fadout);
            fragmentTransaction.replace(R.id.fragment_content, fragment);
            fragmentTransaction.commit();
        }

        // The first check comes 500 ms after resume; later checks are spaced 2000 ms apart by the
        // runnable itself.
        handler.postDelayed(connectCheck, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onCreate.
        if (requestCode == 1) {
            // onCreate skipped the proxies while BLUETOOTH_CONNECT was missing.
            BluetoothConnector.initProxies(this);
            for (int result : grantResults) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the pending post, whether it is the 500 ms first check or a 2000 ms repost.
        handler.removeCallbacks(connectCheck);
    }
}
