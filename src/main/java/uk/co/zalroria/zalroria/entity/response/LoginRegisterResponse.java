/*
 * Holds the status, message, member and token read from a JSON reply; every field has a getter and
 * none has a setter, so values arrive through Jackson's field binding.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;
import uk.co.zalroria.zalroria.entity.Member;

public class LoginRegisterResponse extends BaseEntity {
    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    @JsonProperty("member")
    private Member member;

    @JsonProperty("token")
    private String token;

    public Member getMember() { return member; }
    public String getMessage() { return message; }
    public String getStatus() {
        return status;
    }

    public String getToken() { return token; }
}
