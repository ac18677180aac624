package uk.co.zalroria.zalroria.entity.request;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import uk.co.zalroria.zalroria.entity.Notification;

public class UpdateNotificationsRequest extends ArrayList<UpdateNotificationsRequestItem> {

    /**
     * Translates a list of {@link Notification} into a list of {@link UpdateNotificationsRequestItem}. Works similar to Map
     *
     * @param notifications notifications to translate
     * @return new list with translated notifications
     */
    public static List toItems(List<Notification> notifications) {
        // Returns a plain ArrayList, not an UpdateNotificationsRequest. An empty input gives an
        // empty list, and a null input throws NullPointerException.
        List<UpdateNotificationsRequestItem> notificationsRequestItems = new ArrayList<>();
        notifications.forEach(notification -> addItem(notificationsRequestItems, notification));
        return notificationsRequestItems;
    }

    private static void addItem(List<UpdateNotificationsRequestItem> notificationsRequestItems, Notification notification) {
        // Instant.toString gives ISO-8601 UTC ending in "Z". Each item takes its own now()
        // reading, so times can differ slightly within one call.
        notificationsRequestItems.add(new UpdateNotificationsRequestItem(notification.getId(), notification.isNew(), Instant.now()
                                                                                                                                                                                            .toString(), notification
                                                                                  .getTime()));
    }
}
