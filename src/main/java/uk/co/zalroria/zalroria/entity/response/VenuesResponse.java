/*
 * A batch of offer items read from JSON "items", with the inherited hasMore flag.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VenuesResponse extends AbstractListResponse {
    @JsonProperty("items")
    private List<OfferItem> items;

    /**
     * Returns the raw List type, so callers cast elements to OfferItem.
     */
    public List getItems() { return items; }
}
