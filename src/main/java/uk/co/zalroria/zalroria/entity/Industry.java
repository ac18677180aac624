package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds an industry as an id and name pair read from JSON; the id is kept as a string.
 */
public class Industry extends BaseEntity {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
