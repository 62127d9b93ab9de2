// Stand-in for Google Maps' MapFragment: shows an empty frame and hands out a map that draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class i extends androidx.fragment.app.i {

    @Override
    public View W(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return new FrameLayout(inflater.getContext());
    }

    /** Gives the callback a new map at once. */
    public void P0(e_2 callback) {
        callback.m(new c_2());
    }
}
