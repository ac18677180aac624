/*
 * Carries an untyped resolution object on the bus from the settings check to the code that starts
 * it, passed on exactly as given.
 */
package app.events;

/**
 * Posted on the bus when the location settings must change; the resolution is the settings
 * check's Status, which MainActivity starts.
 */
public class RequestLocationSettingsEvent {
    private final Object resolution;

    public RequestLocationSettingsEvent(Object resolution) {
        this.resolution = resolution;
    }

    public Object getResolution() {
        return resolution;
    }
}
