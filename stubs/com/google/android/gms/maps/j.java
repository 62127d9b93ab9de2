// Stand-in for Google Maps' UiSettings: three stored flags.
package com.google.android.gms.maps;

public class j {

    public boolean zoomControlsEnabled;
    public boolean compassEnabled;
    public boolean myLocationButtonEnabled;

    /** Zoom controls on or off. */
    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    /** Compass on or off. */
    public void b(boolean enabled) {
        compassEnabled = enabled;
    }

    /** My-location button on or off. */
    public void c(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
