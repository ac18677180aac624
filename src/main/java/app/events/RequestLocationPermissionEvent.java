package app.events;

/**
 * Posted on the bus when location tracking needs the permission; MainActivity asks for it.
 */
public class RequestLocationPermissionEvent {
}
