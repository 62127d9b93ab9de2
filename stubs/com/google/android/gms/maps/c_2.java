// Stand-in for Google Maps' GoogleMap: records the camera target and markers, draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    /** Where the camera was last moved to, or null. */
    public LatLng cameraTarget;
    /** Markers added so far, in order. */
    public final List<com.google.android.gms.maps.model.e_2> markers = new ArrayList<>();

    private final j settings = new j();

    /** Moves the camera. */
    public void c(b_2 update) {
        cameraTarget = update.target;
    }

    /** Adds a marker. */
    public void a(com.google.android.gms.maps.model.e_2 options) {
        markers.add(options);
    }

    /** Returns the UI settings. */
    public j b() {
        return settings;
    }
}
