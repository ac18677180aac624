/*
 * Holds one card's details from JSON: venue name, date, offer rate and limitation text, party
 * size, member name and number, an inside flag, and perk flag with description. The static
 * converter copies these into a CardData for display, so the response type need not reach the card
 * code.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import uk.co.zalroria.zalroria.entity.BaseEntity;
import uk.co.zalroria.zalroria.entity.CardData;
import uk.co.zalroria.zalroria.entity.CardType;

public class ZalroriaCardResponse extends BaseEntity {
    @JsonProperty("venueName")
    private String venueName;
    @JsonProperty("date")
    private Date date;
    @JsonProperty("offerRate")
    private String offerRate;
    @JsonProperty("offerLimitation")
    private String offerLimitation;
    @JsonProperty("partySize")
    private int partySize;
    @JsonProperty("memberName")
    private String memberName;
    @JsonProperty("membershipNumber")
    private int membershipNumber;
    /**
     * The JSON key keeps its "is" prefix here, while the perk flag below uses plain "perk".
     */
    @JsonProperty("isInside")
    private boolean isInside;
    @JsonProperty("perk")
    private boolean isPerk;
    @JsonProperty("perkDescription")
    private String perkDescription;

    public Date getDate() { return date; }
    public String getMemberName() { return memberName; }
    public int getMembershipNumber() { return membershipNumber; }
    public String getOfferLimitation() { return offerLimitation; }
    public String getOfferRate() { return offerRate; }
    public int getPartySize() { return partySize; }
    public String getPerkDescription() { return perkDescription; }
    public String getVenueName() { return venueName; }

    public boolean isInside() { return isInside; }
    public boolean isPerk() { return isPerk; }

    /**
     * Creates a fresh CardData, sets its type to VENUE for every card, then copies each field in
     * turn, with venueName going into the generic name slot; a null argument throws
     * NullPointerException at the first getter call.
     */
    public static CardData convertToCardData(ZalroriaCardResponse zalroriaCardResponse) {
        CardData cardData = new CardData();
        cardData.setCardType(CardType.VENUE);
        cardData.setName(zalroriaCardResponse.getVenueName());
        cardData.setDate(zalroriaCardResponse.getDate());
        cardData.setOfferRate(zalroriaCardResponse.getOfferRate());
        cardData.setOfferLimitation(zalroriaCardResponse.getOfferLimitation());
        cardData.setPartySize(zalroriaCardResponse.getPartySize());
        cardData.setMemberName(zalroriaCardResponse.getMemberName());
        cardData.setMembershipNumber(zalroriaCardResponse.getMembershipNumber());
        cardData.setInside(zalroriaCardResponse.isInside());
        cardData.setPerk(zalroriaCardResponse.isPerk());
        cardData.setPerkDescription(zalroriaCardResponse.getPerkDescription());

        return cardData;
    }
}
