/*
 * Immutable JSON body for setting a new password, pairing it with a confirmation code and the
 * email address, serialized from annotated fields.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetNewPassword {


        @JsonProperty("newPassword")
        private String newPassword;

        @JsonProperty("confirmCode")
        private String confirmCode;

        @JsonProperty("email")
        private String email;

    public SetNewPassword(String newPassword, String confirmCode, String email) {
        this.newPassword = newPassword;
        this.confirmCode = confirmCode;
        this.email = email;
    }
}
