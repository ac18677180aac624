/*
 * Enum of app-rating prompt states, each mapped to an integer from -1 for RATED up to 2.
 */
package uk.co.zalroria.zalroria.entity.enums;

public enum RateAppStatus {
    /** Already rated */
    RATED(-1),
    NONE(0),
    ONCE(1),
    SEVERAL(2);

    private int value;

    RateAppStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
