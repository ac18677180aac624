/*
 * One notification group with a title, a groupType string and its notifications; only the
 * notifications list has a getter.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import uk.co.zalroria.zalroria.entity.Notification;

public class NotificationsResponseItem {
    @JsonProperty("title")
    private String title;
    @JsonProperty("groupType")
    private String groupType;

    @JsonProperty("notifications")
    private List<Notification> notifications;

    public List<Notification> getNotifications() { return notifications; }
}
