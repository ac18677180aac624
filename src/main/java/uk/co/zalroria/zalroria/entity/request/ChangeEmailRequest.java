/*
 * Immutable JSON body for changing a user's email, holding the new address, a newsletter flag and
 * a flag asking for a code to be sent.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChangeEmailRequest {

    @JsonProperty("email")
    private String email;

    @JsonProperty("receiveNewletter")
    private boolean receiveNewletter;

    @JsonProperty("sendCode")
    private boolean sendCode;

    public ChangeEmailRequest(String email, boolean receiveNewletter, boolean sendCode) {
        this.email = email;
        this.receiveNewletter = receiveNewletter;
        this.sendCode = sendCode;
    }
}
