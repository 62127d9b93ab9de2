// Stand-in for Google Maps' CameraUpdate (and CameraUpdateFactory.newLatLng): a move to a target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {

    public final LatLng target;

    private b_2(LatLng target) {
        this.target = target;
    }

    /** Makes an update that centres the camera on the target. */
    public static b_2 a(LatLng target) {
        return new b_2(target);
    }
}
