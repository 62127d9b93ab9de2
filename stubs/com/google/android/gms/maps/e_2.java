// Stand-in for Google Maps' OnMapReadyCallback.
package com.google.android.gms.maps;

public interface e_2 {

    /** Called with the map once it is ready. */
    void m(c_2 map);
}
