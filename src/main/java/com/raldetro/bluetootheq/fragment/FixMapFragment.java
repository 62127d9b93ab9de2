/*
 * Lets the map fragment build its view tree, then makes every SurfaceView inside it transparent
 * before returning the root.
 */
package com.raldetro.bluetootheq.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class FixMapFragment extends SupportMapFragment {

    /**
     * Walks the view tree depth-first and makes every SurfaceView background transparent. Other
     * views are left unchanged.
     */
    private void clearSurfaceBackgrounds(ViewGroup viewGroup) {
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = viewGroup.getChildAt(i);
            // A SurfaceView is not a ViewGroup, so each child takes at most one branch, and groups
            // are only searched deeper.
            if (childAt instanceof ViewGroup) {
                clearSurfaceBackgrounds((ViewGroup) childAt);
            } else if (childAt instanceof SurfaceView) {
                childAt.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The super call builds the map's views first. The cast below requires the returned root
        // to be a ViewGroup.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);

        this.clearSurfaceBackgrounds((ViewGroup) view);

        return view;
    }
}
