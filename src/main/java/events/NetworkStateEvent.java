/*
 * Carries one flag: true when the device is connected after the change, false when it is not.
 */
package events;

/**
 * Posted on the bus when connectivity changes.
 */
public class NetworkStateEvent {
    private final boolean connected;

    public NetworkStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
