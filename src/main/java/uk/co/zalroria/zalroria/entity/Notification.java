/*
 * Holds one notification read from JSON and converts it into a NotificationItem. Several keys
 * differ from the field names: "imageUrl" fills imgUrl, "dateCreated" fills time, "venueId" fills
 * offerId and "venueType" fills offerType.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.gui.view.notifications.NotificationItem;

public class Notification extends BaseEntity {
    @JsonProperty("id")
    private long id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("body")
    private String body;

    @JsonProperty("imageUrl")
    private String imgUrl;

    @JsonProperty("dateCreated")
    private String time;

    @JsonProperty("dateViewed")
    private String viewingTime;

    @JsonProperty("isNew")
    private boolean isNew;

    @JsonProperty("status")
    private VenueStatus status;

    @JsonProperty("venueId")
    private long offerId;

    @JsonProperty("venueType")
    private NotificationOfferType offerType;

    /**
     * Reads each value through the getters, so the item gets the combined offer reference rather
     * than the raw id; a null argument throws NullPointerException.
     */
    public static NotificationItem toNotificationItem(Notification notification) {
        return new NotificationItem(
                notification.getTitle(),
                notification.getBody(),
                notification.getImgUrl(),
                notification.isNew(),
                notification.getTime(),
                notification.getOfferReference(),
                notification.getStatus(),
                notification.getOfferType()
        );
    }

    public String getBody() {
        return body;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public NotificationOfferType getOfferType() {
        return offerType;
    }

    /**
     * Joins the type name and the id, so Bar with 42 gives "Bar:42"; an id of 0 or a null type
     * gives an empty string, never null.
     */
    public String getOfferReference() {
        if (offerId != 0 && offerType != null) {
            return offerType.name() + ":" + offerId;
        }

        return "";
    }

    public VenueStatus getStatus() {
        return status;
    }

    /**
     * Returns the "dateCreated" text as read, unparsed.
     */
    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNew() {
        return isNew;
    }
}
