package app.events;

/**
 * Posted on the bus when the user grants the location permission.
 */
public class LocationPermissionGrantedEvent {
}
