/*
 * Two venue kinds, restaurant and bar, each with a capitalised display label.
 */
package uk.co.zalroria.zalroria.entity.enums;

public enum VenueType {
    RESTAURANT("Restaurant"),
    BAR("Bar");

    private String label;

    VenueType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
