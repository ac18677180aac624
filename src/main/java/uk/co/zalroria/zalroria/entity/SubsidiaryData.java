/*
 * Holds one venue record read from JSON with capitalized keys, such as "RatePerCover"; no
 * accessors are declared.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SubsidiaryData extends BaseEntity {
    @JsonProperty("VenueId")
    private int venueId;

    /**
     * The one lowercase key in this class: "status", not "Status".
     */
    @JsonProperty("status")
    private boolean status;

    @JsonProperty("RatePerCover")
    private int ratePerCover;

    @JsonProperty("Type")
    private int type;

    @JsonProperty("VenueCategory")
    private String venueCategory;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Description")
    private String description;

    @JsonProperty("MenuPageUrl")
    private String menuPageUrl;
}
