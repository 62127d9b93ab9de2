// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Makes an update that centres the camera on the target. */
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target);
    }
}
