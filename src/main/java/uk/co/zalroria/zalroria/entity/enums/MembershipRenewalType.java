/*
 * Enum of monthly and annual renewal periods, each with a numeric code and a type string that
 * Jackson uses as its JSON form.
 */
package uk.co.zalroria.zalroria.entity.enums;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

public enum MembershipRenewalType {
    MONTHLY(1, "Monthly"), ANNUALLY(2, "Annualy");

    private int code;

    @JsonProperty
    private String type;


    MembershipRenewalType(int _code, String _type) {
        code = _code;
        type = _type;
    }

    @JsonValue
    public String getType() {
        return type;
    }
}
