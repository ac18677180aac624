/*
 * Maps a JSON reply's id, client secret, ephemeral key secret, member id and member object;
 * getters expose the two secrets and the member.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;
import uk.co.zalroria.zalroria.entity.Member;

public class MakePaymentResponse extends BaseEntity {
    @JsonProperty("id")
    private int id;
    @JsonProperty("clientSecret")
    private String clientSecret;
    @JsonProperty("ephemeralKeySecret")
    private String ephemeralKeySecret;
    /**
     * Kept apart from member, so a reply can carry the id without a member object.
     */
    @JsonProperty("memberId")
    private int memberId;
    @JsonProperty("member")
    private Member member;

    public String getClientSecret() {
        return clientSecret;
    }
    public String getEphemeralKeySecret() {
        return ephemeralKeySecret;
    }
    public Member getMember() { return member; }
}
