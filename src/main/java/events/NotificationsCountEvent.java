/*
 * Carries the unread count from the push message as a long, stored as given with no range check.
 */
package events;

/**
 * Posted on the bus when a push message brings the number of unread notifications.
 */
public class NotificationsCountEvent {
    private final long count;

    public NotificationsCountEvent(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
