/*
 * Holds an event as received from JSON, with its times, location, guest limit and images.
 * toCardData turns it into a CardData.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Event extends BaseEntity {

    @JsonProperty("name")
    private String name;

    @JsonProperty("subtitle")
    private String subtitle;

    @JsonProperty("description")
    private String description;

    @JsonProperty("location")
    private String location;

    @JsonProperty("deadLine")
    private Date deadLine;

    @JsonProperty("timeFrom")
    private Date timeFrom;

    @JsonProperty("timeTo")
    private Date timeTo;

    @JsonProperty("attending")
    private String attending;

    @JsonProperty("timeNotSet")
    private boolean timeNotSet;

    /**
     * The JSON key isMembershipCard maps to this field, and isMembershipCard() reads it.
     */
    @JsonProperty("isMembershipCard")
    private boolean isMembershipCard;

    @JsonProperty("memberName")
    private String memberName;

    @JsonProperty("maxNumberOfGuestPerUser")
    private int maxNumberOfGuestPerUser;

    @JsonProperty("membershipNumber")
    private int membershipNumber;

    @JsonProperty("ongoing")
    private boolean ongoing;

    @JsonProperty("id")
    private int id;

    /**
     * Latitude and longitude stay 0.0 when the keys are absent.
     */
    @JsonProperty("latitude")
    private double latitude;

    @JsonProperty("longitude")
    private double longitude;

    /**
     * Starts as an empty list, so an event whose JSON has no imageUrls key returns an empty list
     * rather than null.
     */
    @JsonProperty("imageUrls")
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Copies only four values into the card: the type EVENT, the name, the member name and the
     * membership number. The date, offer and party-size fields of the card keep their defaults.
     */
    public static CardData toCardData(Event event) {
        CardData cardData = new CardData();
        cardData.setCardType(CardType.EVENT);
        cardData.setName(event.getName());
        cardData.setMemberName(event.getMemberName());
        cardData.setMembershipNumber(event.getMembershipNumber());
        return cardData;
    }

    public String getAttending() {
        return attending;
    }

    public Date getDeadLine() {
        return deadLine;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same list object the event holds, typed as a raw List, so callers see Object
     * elements.
     */
    public List getImageUrls() {
        return imageUrls;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMaxNumberOfGuestPerUser() {
        return maxNumberOfGuestPerUser;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getMembershipNumber() {
        return membershipNumber;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Date getTimeFrom() {
        return timeFrom;
    }

    public Date getTimeTo() {
        return timeTo;
    }

    /**
     * Tells whether the attending key was present with a non-null value; an empty string still
     * counts as present.
     */
    public boolean hasAttending() {
        return attending != null;
    }

    public boolean isMembershipCard() {
        return isMembershipCard;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public boolean isTimeNotSet() {
        return timeNotSet;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
