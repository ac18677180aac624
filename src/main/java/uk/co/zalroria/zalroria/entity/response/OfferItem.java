/*
 * Describes one offer: id, images, name, location, venue category, price, party-size and
 * percentage ranges as text, day range, and perk flag plus description.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class OfferItem extends BaseEntity {
    @JsonProperty("id")
    private int id;

    /**
     * Starts as an empty list, so a reply without "imageUrls" yields an empty list rather than
     * null; an explicit JSON null still replaces it.
     */
    @JsonProperty("imageUrls")
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Text here, unlike the integer maxPartySize in Type.
     */
    @JsonProperty("maxPartySize")
    private String maxPartySize;

    @JsonProperty("name")
    private String name;

    @JsonProperty("percentageRange")
    private String percentageRange;

    @JsonProperty("price")
    private int price;

    @JsonProperty("specificLocation")
    private String specificLocation;

    @JsonProperty("venueCategory")
    private String venueCategory;

    /**
     * JSON key "perk" fills isPerk, read back through isPerk().
     */
    @JsonProperty("perk")
    private boolean isPerk;

    @JsonProperty("dayRange")
    private String dayRange;

    @JsonProperty("perkDescription")
    private String perkDescription;

    public int getId() { return id; }
    /**
     * Returns the raw List type, so callers cast each element to String.
     */
    public List getImageUrls() { return imageUrls; }
    public String getMaxPartySize() { return maxPartySize; }
    public String getName() { return name; }
    public String getPercentageRange() { return percentageRange; }
    public int getPrice() { return price; }
    public String getSpecificLocation() { return specificLocation; }
    public String getVenueCategory() { return venueCategory; }
    public boolean isPerk() { return isPerk; }
}
