/*
 * Shows four clickable cards and two connection-state labels, plus an ad view. One onClick
 * dispatches on view id. Reconnect asks BluetoothConnector to connect the A2DP and headset
 * profiles to the last saved address. Find-device opens GoogleMapsActivity with saved coordinates,
 * or UseYourLoactionActivity without location permission. The bond and scan cards open
 * BondedActivity and ConnectActivity. Saved values are read from the "SAVE" shared preferences
 * each time a card is clicked.
 */
package com.raldetro.bluetootheq.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldetro.bluetootheq.activity.BondedActivity;
import com.raldetro.bluetootheq.activity.ConnectActivity;
import com.raldetro.bluetootheq.activity.GoogleMapsActivity;
import com.raldetro.bluetootheq.activity.UseYourLoactionActivity;
import com.raldetro.bluetoothheadset.R;

import bluetooth.profiles.BluetoothConnector;

public class ConnectionFragment extends Fragment implements View.OnClickListener {
    private TextView connectStateText2;

    private TextView connectStateText;

    /**
     * Kept across onCreateView calls, so the layout is inflated only the first time and later
     * calls rebind the same view.
     */
    public View view = null;

    private CardView reconnectCard;
    private CardView findDeviceCard;
    private CardView bondDeviceCard;
    private CardView scanNearbyCard;

    /**
     * Filled by the find-device click. They keep the last values read and are never cleared.
     */
    String longitude;
    String latitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_empty, container, false);
        }

        ((AdView) this.view.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        ((AdView) this.view.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        // Every card sends its click to this fragment, and onClick tells them apart by view id.
        this.reconnectCard = this.view.findViewById(R.id.cv_reconnect);
        this.reconnectCard.setOnClickListener(this);

        this.findDeviceCard = this.view.findViewById(R.id.cv_find_device);
        this.findDeviceCard.setOnClickListener(this);

        // The labels are only looked up here. onResume makes them visible.
        this.connectStateText = this.view.findViewById(R.id.tv_connect_state);
        this.connectStateText2 = this.view.findViewById(R.id.tv_connect_state2);

        this.bondDeviceCard = this.view.findViewById(R.id.cv_bond_device);
        this.bondDeviceCard.setOnClickListener(this);

        this.scanNearbyCard = this.view.findViewById(R.id.cv_scan_nearby_device);
        this.scanNearbyCard.setOnClickListener(this);

        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateView, so both labels are already bound here.
        this.connectStateText.setVisibility(View.VISIBLE);
        this.connectStateText2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cv_reconnect:
                // When no address was saved, a fixed default string is used. The same address goes
                // to both profile connects.
                final String lastDevice = getActivity().getSharedPreferences("SAVE", Context.MODE_PRIVATE).getString("lastAddr", "00:00:00:00:00:00");
                BluetoothConnector.connectA2dp(getActivity(), lastDevice);
                BluetoothConnector.connectHeadset(getActivity(), lastDevice);

                // Returns because reconnect opens no activity.
                return;
            case R.id.cv_find_device:
                // Both fine and coarse location must be granted to reach the map; otherwise
                // UseYourLoactionActivity is opened.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    this.latitude = getActivity().getSharedPreferences("SAVE", Context.MODE_PRIVATE).getString("lat", "");
                    this.longitude = getActivity().getSharedPreferences("SAVE", Context.MODE_PRIVATE).getString("long", "");

                    // If either saved coordinate is empty, a short toast shows and the method
                    // returns before startActivity.
                    if(latitude.isEmpty() || longitude.isEmpty()) {
                        Toast.makeText(getActivity(), getString(R.string.no_record), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    intent = new Intent(getActivity(), GoogleMapsActivity.class);
                } else {
                    intent = new Intent(getActivity(), UseYourLoactionActivity.class);
                }
                break;
            case R.id.cv_bond_device:
                intent = new Intent(getActivity(), BondedActivity.class);
                break;
            case R.id.cv_scan_nearby_device:
                // The long toast with the please_turn_on_the_pairing string shows just before
                // ConnectActivity starts.
                Toast.makeText(getActivity(), getString(R.string.please_turn_on_the_pairing), Toast.LENGTH_LONG).show();
                intent = new Intent(getActivity(), ConnectActivity.class);
                break;
            // Clicks from any other view id are ignored.
            default:
                return;
        }

        // Only the cases that break reach this line, so intent is always assigned here.
        startActivity(intent);
    }
}
