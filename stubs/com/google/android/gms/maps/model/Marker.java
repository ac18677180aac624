/*
 * Stand-in for Google Play services' maps (Play services can't be had here): a marker on a map,
 * made by GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable removal;

    /** removal takes the marker off the map that made it. */
    public Marker(MarkerOptions options, Runnable removal) {
        this.options = options;
        this.removal = removal;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void remove() {
        removal.run();
    }
}
