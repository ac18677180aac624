/*
 * Static helpers that parse and format dates with SimpleDateFormat and java.time, expand two-digit
 * years, and turn an ISO instant into a short elapsed-time label. The UTC variants pin the
 * formatter to UTC, while parseDate uses the device's default zone. Both parsing methods return
 * null instead of throwing when the text does not match.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;

public abstract class DateUtils {

    /**
     * Returns true if the two provided dates are on the same UTC day
     *
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isSameUtcDay(Date d1, Date d2) {

        Calendar c1 = Calendar.getInstance();
        // Both calendars use UTC, so 23:30 and 00:30 UTC on consecutive days return false even
        // where the device's local day is the same.
        c1.setTimeZone(TimeZone.getTimeZone("UTC"));
        c1.setTime(d1);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH);
        int day1 = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeZone(TimeZone.getTimeZone("UTC"));
        c2.setTime(d2);
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH);
        int day2 = c2.get(Calendar.DAY_OF_MONTH);

        return (year2 == year1 && month2 == month1 && day2 == day1);
    }

    public static Date parseDate(String format, String date){
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date parsedDate = null;

        try {
            // On a ParseException the error is logged and null is returned, so callers must check
            // the result.
            parsedDate = formatter.parse(date);
        } catch (ParseException e) {
            Logger.logThrowableWithMessage(e, e.getMessage());
        }

        return parsedDate;
    }

    public static String formatLocalDateTime(String format, LocalDateTime localDateTime) {
        // Locale.UK fixes the language of month and day names regardless of the device locale.
        return localDateTime.format(DateTimeFormatter.ofPattern(format, Locale.UK));
    }

    public static String formatUtcDate(String format, Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    public static Date parseUtcDate(String format, String date) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expands the two-digit year of a slash-separated date to four digits
     * @param date
     * @return
     */
    public static String toFullYearDate(String date) {

        // Expects at least three slash-separated parts; fewer throws
        // ArrayIndexOutOfBoundsException.
        String[] split = date.split("/");

        // Only the first digit of the year decides the century. 05/03/12 becomes 05/03/2012 and
        // 05/03/87 becomes 05/03/1987, so 20 to 99 all land in the 1900s.
        String year = split[2];
        //Leading 0 or 1 - assume 21st Century
        if (year.charAt(0) == '0' || year.charAt(0) == '1') {
            year = "20" + split[2];
        }
        //Otherwise assume 20th century
        else {
            year = "19" + split[2];
        }

        return split[0] + "/" + split[1] + "/" + year;
    }

    public static String formatTimeAgo(String isoTime) {
        String timeAgo = "";

        try {
            // Text that Instant.parse rejects lands in the catch below, and the method then
            // returns an empty string.
            Instant instant = Instant.parse(isoTime);

            Instant now = Instant.now();
            Duration duration = Duration.between(instant, now);

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yy", Locale.UK);
            // More than 30 whole days shows the date in the system zone. Otherwise 59 minutes
            // gives 59 m, 90 minutes gives 1 h, and exactly 30 days gives 30 d.
            if (duration.toDays() > 30) {
                timeAgo = formatter.format(
                    instant.atZone(
                        ZoneId.systemDefault()
                    )
                );
            } else if (duration.toHours() < 1) {
                timeAgo = duration.toMinutes() + " m";
            } else if (duration.toHours() < 24) {
                timeAgo = duration.toHours() + " h";
            } else {
                timeAgo = duration.toDays() + " d";
            }

        } catch (DateTimeParseException ex) {
            Logger.error("Invalid ISO 8601 format: %s", ex.getMessage());
        }

        return timeAgo;
    }

}
