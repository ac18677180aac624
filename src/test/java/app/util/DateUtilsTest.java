/*
 * Checks DateUtils' UTC parsing, same-day comparison and formatting, the widening of two-digit
 * years, and the relative-age labels it builds from ISO-8601 instants; only the time-ago test
 * depends on the current clock.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    @Test
    public void sameUtcDayIgnoresTheDeviceZone() {
        // 23:30 and 00:10 share one UTC day, but in any zone an hour or more from UTC one of them
        // shifts to a neighbouring day, so the pair only compares equal when the zone is fixed to
        // UTC.
        Date lateEvening = DateUtils.parseUtcDate("yyyy-MM-dd HH:mm", "2024-03-05 23:30");
        Date sameDay = DateUtils.parseUtcDate("yyyy-MM-dd HH:mm", "2024-03-05 00:10");
        Date nextDay = DateUtils.parseUtcDate("yyyy-MM-dd HH:mm", "2024-03-06 00:10");

        assertTrue(DateUtils.isSameUtcDay(lateEvening, sameDay));
        assertFalse(DateUtils.isSameUtcDay(lateEvening, nextDay));
        // Formatting returns the exact parsed text, so the pattern is applied in UTC both ways; a
        // local-zone format would print a shifted hour.
        assertEquals("2024-03-06 00:10", DateUtils.formatUtcDate("yyyy-MM-dd HH:mm", nextDay));
    }

    @Test
    public void twoDigitYearsGoToTheirCentury() {
        // "07" and "98" land in different centuries, so the century is chosen from the two digits
        // rather than copied from the current year.
        assertEquals("05/11/2007", DateUtils.toFullYearDate("05/11/07"));
        assertEquals("05/11/1998", DateUtils.toFullYearDate("05/11/98"));
    }

    @Test
    public void timeAgoUsesMinutesHoursDaysThenTheDate() {
        Instant now = Instant.now();
        assertEquals("5 m", DateUtils.formatTimeAgo(now.minus(Duration.ofMinutes(5)).toString()));
        // 90 minutes gives "1 h", so units are truncated, not rounded; 25 hours likewise gives "1
        // d".
        assertEquals("1 h", DateUtils.formatTimeAgo(now.minus(Duration.ofMinutes(90)).toString()));
        assertEquals("1 d", DateUtils.formatTimeAgo(now.minus(Duration.ofHours(25)).toString()));
        // Past the day range the label is a date; only its 8-character length is checked, since
        // the text depends on today.
        assertEquals(8, DateUtils.formatTimeAgo(now.minus(Duration.ofDays(40)).toString()).length());
        // Input that is not an ISO-8601 instant gives an empty label instead of an exception.
        assertEquals("", DateUtils.formatTimeAgo("yesterday"));
    }
}
