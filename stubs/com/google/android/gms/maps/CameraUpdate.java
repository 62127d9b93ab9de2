// Stand-in for Google Maps' CameraUpdate: a move to a target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    public final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
