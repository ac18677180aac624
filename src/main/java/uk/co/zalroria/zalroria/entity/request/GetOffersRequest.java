/*
 * Mutable JSON body for an offers search, filled through setters with day, location, page, party
 * size, search text and type. Only location and page have getters, so those are the only two
 * values that can be read back.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class GetOffersRequest extends BaseEntity {
    @JsonProperty("day")
    private String day;
    @JsonProperty("location")
    private String location;
    /**
     * Page and party size are primitives, so an unset value is 0 rather than null; for example, a
     * request where setPage is never called asks for page 0.
     */
    @JsonProperty("page")
    private int page;
    @JsonProperty("partySize")
    private int partySize;
    @JsonProperty("searchString")
    private String searchString;
    @JsonProperty("type")
    private String type;

    public String getLocation() {
        return location;
    }

    public int getPage() {
        return page;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void setType(String type) {
        this.type = type;
    }
}
