/*
 * A data object Jackson fills from one entry of the map offers reply, binding JSON keys to fields
 * through the annotations. The getters and setters expose those fields unchanged to the map code.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import uk.co.zalroria.zalroria.entity.BaseEntity;

/**
 * One venue on the map with its offers for the chosen filters. The server sends the restaurant
 * offer first and the bar offer second when a venue has both, and always at least one offer.
 */
public class SimpleVenueItem extends BaseEntity {
    /**
     * Reads as 0 when the key is absent, like the coordinates.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    /**
     * Primitives, so a missing coordinate reads as 0.0.
     */
    @JsonProperty("latitude")
    private double latitude;

    @JsonProperty("longitude")
    private double longitude;

    /**
     * Starts empty, so a reply without offers gives an empty list rather than null.
     */
    @JsonProperty("offers")
    private List<SimpleDailyOffer> offers = new ArrayList<>();

    public int getId() { return id; }
    public String getName() { return name; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    /**
     * Returns the held list itself, so changes made by a caller alter this item.
     */
    public List<SimpleDailyOffer> getOffers() { return offers; }

    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    /**
     * Stores the list as given; null, which Jackson passes for an explicit null in the JSON,
     * replaces the empty default.
     */
    public void setOffers(List<SimpleDailyOffer> offers) { this.offers = offers; }
}
