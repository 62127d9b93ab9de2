/*
 * Asks for location access one permission at a time. "No thanks" saves isNoThanks as true in the
 * "SAVE" preferences and closes. "Allow" closes at once when coarse and fine location are both
 * granted; otherwise it requests the first missing one, and each granted result continues the
 * chain until both are held.
 */
package com.raldetro.bluetootheq.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldetro.bluetoothheadset.R;

public class UseYourLoactionActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout allowView;
    private TextView noThanksView;
    /**
     * Cached grant flags that only change from false to true, so a permission seen once as granted
     * is not checked again.
     */
    private boolean coarseGranted = false;
    private boolean fineGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_your_loaction);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        noThanksView = findViewById(R.id.tv_bt_no_thanks);
        noThanksView.setOnClickListener(this);

        allowView = findViewById(R.id.fl_allow);
        allowView.setOnClickListener(this);
    }

    /**
     * Returns true only when both permissions are granted, and makes at most one request per call:
     * coarse under code 1 before fine under code 2. For example, with coarse granted and fine
     * missing, it requests fine under code 2 and returns false.
     */
    private boolean checkLocationPermissions() {
        if (!coarseGranted) {
            coarseGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        if (!fineGranted) {
            fineGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        if (coarseGranted && fineGranted) {
            return true;
        }
        if (!coarseGranted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return false;
        }
        if (!fineGranted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from any other view are ignored.
        if (id != R.id.fl_allow) {
            if (id != R.id.tv_bt_no_thanks) {
                return;
            }
            // commit writes the flag synchronously before the screen closes.
            getSharedPreferences("SAVE", MODE_PRIVATE).edit().putBoolean("isNoThanks", true).commit();
            finish();
        }
        else {
            if (checkLocationPermissions()) {
                finish();
            }
        }
    }

    /**
     * Request codes match those in checkLocationPermissions: 1 sets the coarse flag and 2 sets the
     * fine flag. If one is still missing, it is requested next. A denied or cancelled request
     * changes nothing and leaves the screen open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode != 1) {
            if (requestCode == 2) {
                fineGranted = true;
            }
        } else {
            coarseGranted = true;
        }
        // Holding both finishes the screen; otherwise checkLocationPermissions requests the one
        // still missing, for example fine right after coarse was granted.
        if (coarseGranted && fineGranted) {
            finish();
        } else {
            checkLocationPermissions();
        }
    }
}
