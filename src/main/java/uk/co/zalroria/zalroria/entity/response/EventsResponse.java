/*
 * One batch of events read from the JSON "events" array, alongside the inherited hasMore flag.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import uk.co.zalroria.zalroria.entity.Event;

public class EventsResponse extends AbstractListResponse {
    @JsonProperty("events")
    private List<Event> events;

    public List<Event> getEvents() { return events; }
}
