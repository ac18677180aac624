/*
 * Summarizes a venue by id, name, perk image URL and perk description, plus a list of Type entries
 * that each give a type, maximum party size and perk flag.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class SimpleVenue extends BaseEntity {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("perkImageUrl")
    private String perkImageUrl;
    @JsonProperty("perkDescription")
    private String perkDescription;

    /**
     * Starts as an empty list, so a reply lacking "types" still gives an empty list from getTypes.
     */
    @JsonProperty("types")
    private List<Type> types = new ArrayList<>();

    public int getId() { return id; }
    public String getName() { return name; }
    public String getPerkDescription() { return perkDescription; }
    public String getPerkImageUrl() { return perkImageUrl; }
    public List<Type> getTypes() { return types; }
}
