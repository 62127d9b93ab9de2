/*
 * Handles a click that needs a device in BluetoothState. With location permission held, it opens
 * GoogleMapsActivity for the coordinates saved in the "SAVE" preferences. Otherwise it opens
 * UseYourLoactionActivity. The coordinates read are stored on the activity's latitude and
 * longitude fields.
 */
package com.raldetro.bluetootheq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

    public final void onClick(View view) {
        Intent intent;
        // With no device set, the click does nothing.
        if (BluetoothState.device != null) {
            // Both fine and coarse location must be granted; missing either one opens
            // UseYourLoactionActivity instead of the map.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // Overwrites the activity's fields on every permitted click, before they are
                // checked. An unsaved key yields the default.
                activity.latitude = activity.getSharedPreferences("SAVE", Context.MODE_PRIVATE).getString("lat", "");
                activity.longitude = activity.getSharedPreferences("SAVE", Context.MODE_PRIVATE).getString("long", "");
                if (activity.latitude == "" || activity.longitude == "") {
                    // A missing coordinate shows a short toast, and no activity starts.
                    Toast.makeText(activity, activity.getString(R.string.no_record), Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(activity, GoogleMapsActivity.class);
            } else {
                intent = new Intent(activity, UseYourLoactionActivity.class);
            }
            activity.startActivity(intent);
        }
    }
}
