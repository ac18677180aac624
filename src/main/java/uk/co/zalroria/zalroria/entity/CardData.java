/*
 * Holds the data for one card. Event.toCardData fills only the type, name, member name and
 * membership number. Jackson reads and writes the private fields through their @JsonProperty
 * names.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class CardData extends BaseEntity {

    @JsonProperty("name")
    private String name;

    @JsonProperty("date")
    private Date date;

    @JsonProperty("cardType")
    private CardType cardType;

    @JsonProperty("offerRate")
    private String offerRate;

    @JsonProperty("offerLimitation")
    private String offerLimitation;

    @JsonProperty("memberName")
    private String memberName;

    @JsonProperty("partySize")
    private int partySize;

    /**
     * The JSON key is isInside, but the setter is setInside. This field has no getter and is
     * reached only through Jackson.
     */
    @JsonProperty("isInside")
    private boolean isInside;

    /**
     * The JSON key perk maps to isPerk.
     */
    @JsonProperty("perk")
    private boolean isPerk;

    @JsonProperty("perkDescription")
    private String perkDescription;

    /**
     * Because of NON_NULL, null strings and dates are left out of the JSON. Primitive fields such
     * as this one and partySize are still written, as 0 or false, when they are unset.
     */
    @JsonProperty("membershipNumber")
    private int membershipNumber;

    public CardType getCardType() {
        return cardType;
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

    public String getOfferLimitation() {
        return offerLimitation;
    }

    public String getOfferRate() {
        return offerRate;
    }

    public int getPartySize() {
        return partySize;
    }

    public boolean isPerk() {
        return isPerk;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setInside(boolean inside) {
        isInside = inside;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMembershipNumber(int membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferLimitation(String offerLimitation) {
        this.offerLimitation = offerLimitation;
    }

    public void setOfferRate(String offerRate) {
        this.offerRate = offerRate;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    public void setPerk(boolean perk) {
        isPerk = perk;
    }

    public void setPerkDescription(String perkDescription) {
        this.perkDescription = perkDescription;
    }
}
