/*
 * A short daily offer summary: a type string, day range, party size and percentage range as text,
 * and a perk flag with its description.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class SimpleDailyOffer extends BaseEntity {
    @JsonProperty("type")
    private String type;

    @JsonProperty("dayRange")
    private String dayRange;

    @JsonProperty("maxPartySize")
    private String maxPartySize;

    @JsonProperty("percentageRange")
    private String percentageRange;

    /**
     * JSON key "perk" fills isPerk; a missing key leaves it false.
     */
    @JsonProperty("perk")
    private boolean isPerk;

    @JsonProperty("perkDescription")
    private String perkDescription;

    /**
     * dayRange and perkDescription have no getters here.
     */
    public String getMaxPartySize() { return maxPartySize; }
    public String getPercentageRange() { return percentageRange; }
    public String getType() { return type; }
    public boolean isPerk() { return isPerk; }
}
