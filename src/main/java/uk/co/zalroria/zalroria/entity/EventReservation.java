package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Holds a member's reservation for an event, with its guest names and a status kept as a string.
 */
public class EventReservation extends BaseEntity {

    @JsonProperty("status")
    private String status;

    @JsonProperty("guests")
    private List<String> guests;

    public List getGuests() {
        return guests;
    }

    /**
     * A null status or "0" means not confirmed; any other value, such as "1", counts as confirmed.
     */
    public boolean isConfirmed() {
        return status != null && !status.equals("0");
    }
}
