/*
 * Carries the monthly and annual premium prices as plain strings, taken unparsed from the
 * "monthly" and "annual" keys.
 */
package uk.co.zalroria.zalroria.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PremiumPrices extends BaseEntity {
    @JsonProperty("monthly")
    private String monthly;

    @JsonProperty("annual")
    private String annual;

    public String getAnnual() {
        return annual;
    }

    public String getMonthly() {
        return monthly;
    }
}
