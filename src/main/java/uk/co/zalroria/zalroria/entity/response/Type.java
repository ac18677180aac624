/*
 * One entry of a venue's types list: a type string, an integer maximum party size, and a perk flag
 * from JSON "perk".
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class Type extends BaseEntity {
    @JsonProperty("type")
    private String type;

    @JsonProperty("maxPartySize")
    private int maxPartySize;

    @JsonProperty("perk")
    private boolean isPerk;

    public int getMaxPartySize() { return maxPartySize; }
    public String getType() { return type; }
    public boolean isPerk() { return isPerk; }
}
