package com.raldetro.bluetootheq.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.b_2;
import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.e_2;
import com.google.android.gms.maps.i;
import com.google.android.gms.maps.model.LatLng;
import com.raldetro.bluetoothheadset.R;

/**
 * Shows the last saved location on a map, locked to portrait.
 */
public class GoogleMapsActivity extends FragmentActivity implements e_2, View.OnClickListener {

    LatLng lastLatLng;
    private c_2 googleMap;
    private String savedLatitude = "";
    private String savedLongitude = "";
    private CardView ringToHeadsetCard;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_findearbud);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((i) getSupportFragmentManager().findFragmentById(R.id.googlemap)).P0(this);

        ringToHeadsetCard = findViewById(R.id.cv_ring_to_headset);
        ringToHeadsetCard.setOnClickListener(this);
    }

    /**
     * Reads "lat" and "long" from the "SAVE" preferences. If either is empty, nothing is drawn.
     * Stored values must parse as doubles, or parseDouble throws NumberFormatException.
     */
    @SuppressLint({"MissingPermission"})
    @Override
    public void m(c_2 gmap) {
        googleMap = gmap;
        savedLatitude = getSharedPreferences("SAVE", 0).getString("lat", "");
        savedLongitude = getSharedPreferences("SAVE", 0).getString("long", "");
        if (savedLatitude == "" || savedLongitude == "") {
            return;
        }
        // Both coordinates are in degrees, latitude first.
        lastLatLng = new LatLng(Double.parseDouble(savedLatitude), Double.parseDouble(savedLongitude));

        googleMap.c(b_2.a(lastLatLng));

        com.google.android.gms.maps.model.e_2 markerOption = new com.google.android.gms.maps.model.e_2();
        markerOption.d("123");
        markerOption.a(lastLatLng);
        googleMap.a(markerOption);

        googleMap.b().c(true);
        googleMap.b().b(true);
        googleMap.b().a(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The message means "last connected location".
        Toast.makeText(this, "最後連線的位置", Toast.LENGTH_LONG).show();
    }
}
