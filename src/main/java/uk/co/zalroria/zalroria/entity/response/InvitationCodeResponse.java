/*
 * Carries an invite code object, a policy string and counts of premium and standard invites left,
 * each read from the JSON key named in its annotation; getters expose all four.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;
import uk.co.zalroria.zalroria.entity.InviteCode;

public class InvitationCodeResponse extends BaseEntity {
    @JsonProperty("invitationCode")
    private InviteCode invitationCode;
    @JsonProperty("invitePolicy")
    private String invitePolicy;
    /**
     * Both counts are primitives, so a missing key leaves them at 0.
     */
    @JsonProperty("premiumInvitesLeft")
    private int premiumInvitesLeft;
    @JsonProperty("standardInvitesLeft")
    private int standardInvitesLeft;

    public InviteCode getInvitationCode() { return invitationCode; }
    public String getInvitePolicy() { return invitePolicy; }
    public int getPremiumInvitesLeft() { return premiumInvitesLeft; }
    public int getStandardInvitesLeft() { return standardInvitesLeft; }
}
