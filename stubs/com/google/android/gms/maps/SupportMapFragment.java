// Stand-in for Google Maps' SupportMapFragment: shows an empty frame and hands out its one map, which draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    /** The fragment's one map, handed to every callback as the library does. */
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return new FrameLayout(inflater.getContext());
    }

    /** Gives the callback the fragment's map at once. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
