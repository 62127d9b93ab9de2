// Stand-in for Google Maps' MapFragment: shows an empty frame and hands out its one map, which draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class i extends androidx.fragment.app.Fragment {

    /** The fragment's one map, handed to every callback as the library does. */
    private final c_2 map = new c_2();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return new FrameLayout(inflater.getContext());
    }

    /** Gives the callback the fragment's map at once. */
    public void P0(e_2 callback) {
        callback.m(map);
    }
}
