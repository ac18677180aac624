/*
 * Immutable JSON body pairing a confirmation code with an email address, which Jackson writes from
 * its annotated fields.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckVerificationCode {


    @JsonProperty("confirmCode")
    private String confirmCode;

    @JsonProperty("email")
    private String email;

    public CheckVerificationCode(String confirmCode, String email) {
        this.confirmCode = confirmCode;
        this.email = email;
    }
}
