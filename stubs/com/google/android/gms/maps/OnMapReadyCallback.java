/*
 * Stand-in for Google Play services' maps (Play services can't be had here): told when the map
 * object is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
