/*
 * Enum of London areas, each carrying a sort order, a display name and a label; fromLabel maps a
 * label string back to its constant.
 */
package uk.co.zalroria.zalroria.entity.enums;

import java.util.Arrays;

public enum LondonLocation {
    WEST_END(1, "Central", "Central"),
    WEST(2, "West", "West"),
    EAST(3, "East", "East"),
    CITY(4,"City","City"),
    NORTH(5,"North", "North"),
    SOUTH(6,"South", "South"),
    ANY(7,"Any","Any");

    /**
     * Ranks the constants from 1 to 7, the same as their declaration order.
     */
    private int order;
    private String displayName;
    private String label;

    LondonLocation(final int _order, final String _displayName, final String _label) {
        order = _order;
        displayName = _displayName;
        label = _label;
    }

    /**
     * Scans every constant, comparing the label exactly and case-sensitively, and returns null
     * when none match; "Central" gives WEST_END, while "central" or null gives null.
     */
    public static LondonLocation fromLabel(String label) {
        return Arrays.stream(LondonLocation.values()).filter(locationType -> locationType.label.equals(label)).findFirst().orElse(null);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLabel() {
        return label;
    }
}
