/*
 * Stand-in for Google Play services' maps (Play services can't be had here): makes bitmap
 * descriptors from drawable resources.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** Like the real one, refuses a missing resource (id 0). */
    public static BitmapDescriptor fromResource(int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("no image resource");
        }
        return new BitmapDescriptor(resourceId);
    }
}
