/*
 * JSON body naming an offer type and a venue id, and neither field has a constructor or setter.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class OfferDetailsRequest extends BaseEntity {
    @JsonProperty("type")
    private String type;
    @JsonProperty("venueId")
    private int venueId;
}
