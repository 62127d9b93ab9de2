package com.raldetro.bluetootheq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import bluetooth.profiles.BluetoothState;

import androidx.core.content.ContextCompat;

import com.raldetro.bluetoothheadset.R;

public final class LocationClickListener implements View.OnClickListener {
    public final ControlActivity activity;

    public LocationClickListener(ControlActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing while BluetoothState.device is null. With both location permissions it opens
     * the map; otherwise it opens the location prompt screen.
     */
    public final void onClick(View view) {
        Intent intent;
        ControlActivity controlActivity = this.activity;
        if (BluetoothState.device != null) {
            if (ContextCompat.checkSelfPermission(controlActivity, "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(controlActivity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                // Both coordinates are read as strings from the "SAVE" preferences. Missing keys
                // come back as empty strings.
                controlActivity.latitude = controlActivity.getSharedPreferences("SAVE", 0).getString("lat", "");
                controlActivity.longitude = controlActivity.getSharedPreferences("SAVE", 0).getString("long", "");
                if (controlActivity.latitude == "" || controlActivity.longitude == "") {
                    Toast.makeText(controlActivity, controlActivity.getString(R.string.no_record), 0).show();
                    return;
                }
                intent = new Intent(controlActivity, GoogleMapsActivity.class);
            } else {
                intent = new Intent(controlActivity, UseYourLoactionActivity.class);
            }
            controlActivity.startActivity(intent);
        }
    }
}
