/*
 * JSON body whose single hasRated field starts as true and has no setter.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class HasRatedRequest extends BaseEntity {
    @JsonProperty("hasRated")
    private Boolean hasRated = true;
}
