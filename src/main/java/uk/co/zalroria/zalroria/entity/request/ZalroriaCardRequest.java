/*
 * Mutable JSON body for requesting a card for a venue, built through setters with a day,
 * coordinates, party size, type and venue id.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class ZalroriaCardRequest extends BaseEntity {
    @JsonProperty("day")
    private String day;
    /**
     * The coordinates are primitive doubles, so an unset one is 0.0, which is a real point on the
     * map rather than an absent value.
     */
    @JsonProperty("longitude")
    private double longitude;
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("partySize")
    private int partySize;
    @JsonProperty("type")
    private String type;
    /**
     * venueId and partySize also default to 0 when their setters are never called.
     */
    @JsonProperty("venueId")
    private int venueId;

    public ZalroriaCardRequest() {
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }
}
