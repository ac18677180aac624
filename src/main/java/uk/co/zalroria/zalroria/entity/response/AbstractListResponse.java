/*
 * Base for list replies: subclasses add the JSON list field, and this supplies the shared
 * "hasMore" flag.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public abstract class AbstractListResponse extends BaseEntity {
    @JsonProperty("hasMore")
    private boolean hasMore;

    public boolean getHasMore() { return hasMore; }

}
