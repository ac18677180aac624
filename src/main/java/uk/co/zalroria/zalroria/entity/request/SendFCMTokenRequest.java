/*
 * Immutable JSON body that sends a device push token under the key firebasePushToken.
 */
package uk.co.zalroria.zalroria.entity.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class SendFCMTokenRequest extends BaseEntity {

    @JsonProperty("firebasePushToken")
    private String token;

    public SendFCMTokenRequest(String token) {
        this.token = token;
    }
}
