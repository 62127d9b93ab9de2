// Stand-in for Google Maps' MarkerOptions: a title and a position.
package com.google.android.gms.maps.model;

public class e_2 {

    public String title;
    public LatLng position;

    public e_2 d(String title) {
        this.title = title;
        return this;
    }

    public e_2 a(LatLng position) {
        this.position = position;
        return this;
    }
}
