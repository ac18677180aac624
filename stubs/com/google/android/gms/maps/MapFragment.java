/*
 * Stand-in for Google Play services' maps (Play services can't be had here): a platform fragment
 * whose view is an empty FrameLayout that takes the touches on it and whose map object is made
 * once and handed to every getMapAsync caller.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // Takes the touches on it, as a real map does to pan.
        view.setClickable(true);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, inside this call; the real fragment calls back later on the main
        // thread.
        callback.onMapReady(map);
    }
}
