// Stand-in for Google Maps' UiSettings: three stored flags.
package com.google.android.gms.maps;

/**
 * Setters only store flags, unlike Google Maps, which also shows or hides the controls.
 */
public class UiSettings {

    public boolean zoomControlsEnabled;
    public boolean compassEnabled;
    public boolean myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
