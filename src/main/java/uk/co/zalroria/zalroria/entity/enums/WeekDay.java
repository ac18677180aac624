/*
 * Enum of the seven weekdays from Monday, each holding a full name, a three-letter short name and
 * an Android string resource id. Two static lookups map a short name or a resource id back to its
 * constant, and both return null when nothing matches.
 */
package uk.co.zalroria.zalroria.entity.enums;

import java.util.Arrays;

import uk.co.zalroria.zalroria.R;

public enum WeekDay {
    MONDAY("Monday", "Mon", R.string.monday),
    TUESDAY("Tuesday", "Tue", R.string.tuesday),
    WEDNESDAY("Wednesday", "Wed", R.string.wednesday),
    THURSDAY("Thursday", "Thu", R.string.thursday),
    FRIDAY("Friday", "Fri", R.string.friday),
    SATURDAY("Saturday", "Sat", R.string.saturday),
    SUNDAY("Sunday", "Sun", R.string.sunday);

    private String fullName;
    private String shortName;
    /**
     * Id of an Android string resource from the generated R class, and the key that
     * fromStringResId matches on.
     */
    private int stringResId;

    WeekDay(String fullName, String shortName, int stringResId) {
        this.fullName = fullName;
        this.shortName = shortName;
        this.stringResId = stringResId;
    }

    /**
     * Exact, case-sensitive match on the short name: "Wed" gives WEDNESDAY, while "wed" or null
     * gives null.
     */
    public static WeekDay fromShortName(String shortName) {
        return Arrays.stream(WeekDay.values()).filter(day -> day.shortName.equals(shortName)).findFirst().orElse(null);
    }

    /**
     * Compares resource ids by value and returns the first weekday whose id matches, or null if
     * the id belongs to none.
     */
    public static WeekDay fromStringResId(int stringResId) {
        return Arrays.stream(WeekDay.values()).filter(day -> day.stringResId == stringResId)
                              .findFirst()
                              .orElse(null);
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public int getStringResId() {
        return stringResId;
    }
}
