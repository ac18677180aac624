/*
 * Holds one offer read from JSON whose keys are capitalized, so "IsLive" fills live and "VenueId"
 * fills venueId. The class declares no accessors, so its values are reached through JSON binding
 * on the fields.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Offer extends BaseEntity {
    @JsonProperty("Day")
    private String day;

    @JsonProperty("IsLive")
    private boolean live;

    @JsonProperty("BeforeNine")
    private boolean beforeNine;

    @JsonProperty("Type")
    private int type;

    @JsonProperty("MaxPartySize")
    private int maxPartySize;

    @JsonProperty("DinnerExcluded")
    private boolean dinnerExcluded;

    @JsonProperty("BookingRequired")
    private boolean bookingRequired;

    @JsonProperty("OfferRate")
    private int offerRate;

    @JsonProperty("VenueId")
    private int venueId;
}
