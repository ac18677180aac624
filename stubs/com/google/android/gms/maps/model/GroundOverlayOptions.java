/*
 * Stand-in for Google Play services' maps (Play services can't be had here): what a new ground
 * overlay should be (an image laid flat on the map, sized in metres).
 */
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    private LatLng location;
    private float width;
    private BitmapDescriptor image;

    public GroundOverlayOptions position(LatLng location, float width) {
        // Takes any width; the real options refuse a negative one.
        this.location = location;
        this.width = width;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }

    public float getWidth() {
        return width;
    }

    public BitmapDescriptor getImage() {
        return image;
    }
}
