/*
 * JSON body for reserving an event, holding the event id and a list of guest strings set through
 * setters.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class MakeReservationRequest extends BaseEntity {
    @JsonProperty("eventId")
    private int eventId;

    @JsonProperty("guests")
    private List<String> guests;

    public MakeReservationRequest() {
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show up in this request.
     */
    public void setGuests(List guests) {
        this.guests = guests;
    }
}
