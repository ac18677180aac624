package event;

/**
 * The base bus event every screen subscribes to.
 */
public class BusEvent {
}
