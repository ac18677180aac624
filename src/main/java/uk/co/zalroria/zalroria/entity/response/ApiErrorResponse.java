/*
 * Holds the text of an error reply's JSON "message" field, with a setter so code can also build
 * one directly.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class ApiErrorResponse extends BaseEntity {
    @JsonProperty("message")
    private String message;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
