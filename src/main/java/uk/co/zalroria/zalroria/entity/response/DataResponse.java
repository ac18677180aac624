/*
 * Generic reply wrapper holding a success flag, an error message and a payload of type T.
 */
package uk.co.zalroria.zalroria.entity.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.zalroria.zalroria.entity.BaseEntity;

public class DataResponse<T> extends BaseEntity {
    /**
     * The JSON key is "successCode", not "success".
     */
    @JsonProperty("successCode")
    private boolean success;
    @JsonProperty("errorMessage")
    private String errorMessage;
    @JsonProperty("data")
    private T data;
}
