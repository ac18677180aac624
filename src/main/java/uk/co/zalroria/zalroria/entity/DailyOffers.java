/*
 * Holds one day's offer terms. It has no setters, so only Jackson fills it, through the annotated
 * fields.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DailyOffers extends BaseEntity {

    @JsonProperty("day")
    private String day;

    @JsonProperty("exclusions")
    private String exclusions;

    /**
     * When the key is missing, this stays 0, and the booleans below stay false.
     */
    @JsonProperty("maxPartySize")
    private int maxPartySize;

    @JsonProperty("offerLimitation")
    private String offerLimitation;

    @JsonProperty("offerRate")
    private String offerRate;

    @JsonProperty("bookingRequired")
    private boolean bookingRequired;

    /**
     * The JSON key perk maps to isPerk.
     */
    @JsonProperty("perk")
    private boolean isPerk;

    public String getDay() {
        return day;
    }

    public String getExclusions() {
        return exclusions;
    }

    public int getMaxPartySize() {
        return maxPartySize;
    }

    public String getOfferLimitation() {
        return offerLimitation;
    }

    public String getOfferRate() {
        return offerRate;
    }

    public boolean isBookingRequired() {
        return bookingRequired;
    }

    public boolean isPerk() {
        return isPerk;
    }
}
