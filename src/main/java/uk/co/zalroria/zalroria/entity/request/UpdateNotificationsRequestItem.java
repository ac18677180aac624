/*
 * JSON entry for one notification's viewed state, holding its id, a viewed flag, the viewing time
 * and the sent time, all given as constructor arguments.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class UpdateNotificationsRequestItem extends BaseEntity {

    @JsonProperty("notificationId")
    private long notificationId;

    /**
     * The annotation fixes the JSON key as isViewed, whatever name Jackson might derive from the
     * field alone.
     */
    @JsonProperty("isViewed")
    private boolean isViewed;

    /**
     * Both times are plain strings, so their format is whatever the caller passes, such as the
     * text of an ISO-8601 instant.
     */
    @JsonProperty("timeViewed")
    private String viewingTime;

    @JsonProperty("timeSent")
    private String time;

    public UpdateNotificationsRequestItem() {

    }

    public UpdateNotificationsRequestItem(long notificationId, boolean isViewed, String viewingTime, String time) {
        this.notificationId = notificationId;
        this.isViewed = isViewed;
        this.viewingTime = viewingTime;
        this.time = time;
    }
}
