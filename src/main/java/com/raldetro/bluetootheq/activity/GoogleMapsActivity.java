/*
 * Shows a map centred on the last position saved in the "SAVE" preferences under "lat" and "long",
 * with a marker there. The map loads asynchronously and onMapReady does all of the placing; until
 * it runs, googleMap and lastLatLng are null.
 */
package com.raldetro.bluetootheq.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raldetro.bluetoothheadset.R;

public class GoogleMapsActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {

    LatLng lastLatLng;
    private GoogleMap googleMap;
    private String savedLatitude = "";
    private String savedLongitude = "";
    private CardView ringToHeadsetCard;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_findearbud);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googlemap)).getMapAsync(this);

        ringToHeadsetCard = findViewById(R.id.cv_ring_to_headset);
        ringToHeadsetCard.setOnClickListener(this);
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public void onMapReady(GoogleMap gmap) {
        googleMap = gmap;
        savedLatitude = getSharedPreferences("SAVE", MODE_PRIVATE).getString("lat", "");
        savedLongitude = getSharedPreferences("SAVE", MODE_PRIVATE).getString("long", "");
        if (savedLatitude == "" || savedLongitude == "") {
            return;
        }
        // The stored text must parse as a decimal number; any other text makes parseDouble throw
        // NumberFormatException here.
        lastLatLng = new LatLng(Double.parseDouble(savedLatitude), Double.parseDouble(savedLongitude));

        // newLatLng moves only the centre and keeps the map's current zoom.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(lastLatLng));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.title("123");
        markerOption.position(lastLatLng);
        googleMap.addMarker(markerOption);

        // These controls are switched on only when a saved position was found; the early return
        // above leaves them at the map's defaults.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * The ring card is wired to this method in onCreate, but a click here changes nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown for Toast.LENGTH_LONG on every resume, including a return from another screen.
        Toast.makeText(this, "最後連線的位置", Toast.LENGTH_LONG).show();
    }
}
