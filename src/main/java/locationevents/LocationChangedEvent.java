/*
 * Carries one Location as the tracker produced it; every subscriber gets that same object.
 */
package locationevents;

import android.location.Location;

/**
 * Posted on the bus by LocationTracker with each new location.
 */
public class LocationChangedEvent {
    private final Location location;

    public LocationChangedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
