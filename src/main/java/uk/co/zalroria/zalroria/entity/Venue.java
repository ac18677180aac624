/*
 * Holds one venue read from JSON: location, contact details, booking options, menu, perk and daily
 * offers. The getters for phone number, booking email and booking URL turn an empty string into
 * null, and getBookingOption turns null into false, so callers need only one check for a value
 * that was not provided. Both lists start empty, so their getters return non-null unless null is
 * stored later.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Venue extends BaseEntity {
    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("address")
    private String address;

    /**
     * Primitive doubles become 0.0 when the key is absent, which looks the same as a real zero
     * coordinate.
     */
    @JsonProperty("latitude")
    private double latitude;

    @JsonProperty("longitude")
    private double longitude;

    @JsonProperty("phoneNumber")
    private String phoneNumber;

    @JsonProperty("bookingEmail")
    private String bookingEmail;

    @JsonProperty("note")
    private String note;

    @JsonProperty("dateAdded")
    private Date dateAdded;

    @JsonProperty("imageUrls")
    private List<String> imageUrls = new ArrayList<>();

    @JsonProperty("menuPageUrl")
    private String menuPageUrl;

    @JsonProperty("maxPartySize")
    private int maxPartySize;

    @JsonProperty("lunch")
    private boolean lunch;

    @JsonProperty("dinner")
    private boolean dinner;

    @JsonProperty("offerRate")
    private int offerRate;

    @JsonProperty("perkImageUrl")
    private String perkImageUrl;

    @JsonProperty("perkDescription")
    private String perkDescription;

    @JsonProperty("dailyOffers")
    private List<DailyOffers> dailyOffers = new ArrayList<>();

    @JsonProperty("venueCategory")
    private String venueCategory;

    @JsonProperty("specificLocation")
    private String specificLocation;

    @JsonProperty("bookingUrl")
    private String bookingUrl;

    /**
     * Wrapper Boolean, so an absent key stays null; getBookingOption reports that as false.
     */
    @JsonProperty("bookingOption")
    private Boolean bookingOption;

    public String getAddress() {
        return address;
    }

    public String getBookingEmail() {
        // Empty and null both come back as null: "" gives null, and "x" is returned unchanged.
        return bookingEmail != null && bookingEmail.isEmpty() ? null : bookingEmail;
    }

    public Boolean getBookingOption() {
        // Null and false both give false, and true gives true, so the result is never null.
        return bookingOption != null && bookingOption;
    }

    public String getBookingUrl() {
        // Same empty-to-null rule as getBookingEmail.
        return bookingUrl != null && bookingUrl.isEmpty() ? null : bookingUrl;
    }

    public List<DailyOffers> getDailyOffers() {
        return dailyOffers;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    /**
     * Raw List type: the compiler does not check the element type, so callers get Object elements
     * and must cast them to String.
     */
    public List getImageUrls() {
        return imageUrls;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMenuPageUrl() {
        return menuPageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPerkDescription() {
        return perkDescription;
    }

    public String getPerkImageUrl() {
        return perkImageUrl;
    }

    public String getPhoneNumber() {
        // Same empty-to-null rule; a string of spaces is not empty and is returned unchanged.
        return phoneNumber != null && phoneNumber.isEmpty() ? null : phoneNumber;
    }

    public String getSpecificLocation() {
        return specificLocation;
    }

    public String getVenueCategory() {
        return venueCategory;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Raw List parameter: stores the given list itself, and a list of any element type compiles.
     */
    public void setImageUrls(List imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecificLocation(String specificLocation) {
        this.specificLocation = specificLocation;
    }

    public void setVenueCategory(String venueCategory) {
        this.venueCategory = venueCategory;
    }
}
