/*
 * Stand-in for Google Play services' maps (Play services can't be had here): a ground overlay on
 * a map, made by GoogleMap.addGroundOverlay.
 */
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    private final GroundOverlayOptions options;
    private final Runnable removal;

    /** removal takes the overlay off the map that made it. */
    public GroundOverlay(GroundOverlayOptions options, Runnable removal) {
        this.options = options;
        this.removal = removal;
    }

    public LatLng getPosition() {
        return options.getLocation();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void remove() {
        removal.run();
    }
}
