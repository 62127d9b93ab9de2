// Stand-in for Google Maps' GoogleMap: records the camera target and markers, draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /** Where the camera was last moved to, or null. */
    public LatLng cameraTarget;
    /** Markers added so far, in order. */
    public final List<MarkerOptions> markers = new ArrayList<>();

    private final UiSettings settings = new UiSettings();

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public UiSettings getUiSettings() {
        return settings;
    }
}
