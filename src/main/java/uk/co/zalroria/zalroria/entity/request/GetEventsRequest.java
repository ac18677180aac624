/*
 * JSON body for fetching events, carrying a search time, the id of the last event already held, a
 * past-events flag and search text.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class GetEventsRequest extends BaseEntity {
    @JsonProperty("searchTime")
    private Date searchTime;
    /**
     * Boxed Integer so it can be left null, unlike the primitive past flag, which defaults to
     * false.
     */
    @JsonProperty("lastEventId")
    private Integer lastEventId;
    @JsonProperty("past")
    private boolean past;
    @JsonProperty("searchString")
    private String searchString;


    public GetEventsRequest() {
    }

    public GetEventsRequest(Date searchTime, Integer lastEventId, boolean past, String searchString) {
        this.searchTime = searchTime;
        this.lastEventId = lastEventId;
        this.past = past;
        this.searchString = searchString;
    }
}
