// Stand-in for Google Maps' MarkerOptions: a title and a position.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    public String title;
    public LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
