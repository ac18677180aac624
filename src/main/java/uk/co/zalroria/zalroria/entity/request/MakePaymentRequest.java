/*
 * Mutable JSON body for a membership payment, filled through setters with the card's last four
 * digits, the member id, a renewal type string and a payment token.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class MakePaymentRequest extends BaseEntity {


    @JsonProperty("cardLast4Digits")
    private String cardLast4Digits;
    @JsonProperty("memberId")
    private int memberId;
    @JsonProperty("membershipRenewalType")
    private String membershipRenewalType;
    /**
     * The Java name differs from the JSON key, and the annotation makes Jackson write this field
     * as "token".
     */
    @JsonProperty("token")
    private String stripeToken;


    public MakePaymentRequest() {
    }

    public void setCardLast4Digits(String cardLast4Digits) {
        this.cardLast4Digits = cardLast4Digits;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setMembershipRenewalType(String membershipRenewalType) {
        this.membershipRenewalType = membershipRenewalType;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }
}
