/*
 * Stand-in for Google Play services' maps (Play services can't be had here): an image for a
 * marker or overlay, kept as its drawable resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
