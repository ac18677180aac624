/*
 * Checks WeekDays against the device clock and time zone. One test moves the default zone to a
 * fixed offset where the local time is between 02:00 and 03:00, which shows that the small hours
 * still count as the previous day. The other tests check the day options list with its today and
 * tomorrow labels, and the visit-count label helpers.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeekDaysTest {
    private final TimeZone original = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(original);
    }

    /** Puts the device in a zone where it is now between 02:00 and 03:00. */
    private static Calendar setZoneWhereItIsTwoAm() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset makes the local hour 2. When the UTC hour is 5, (2 − 5) % 24 is −3, then +24
        // gives 21, and 21 % 24 is 21, which the next step turns into −3. When the UTC hour is 20,
        // the result is +6. Offsets therefore stay between −11 and +12 hours.
        int offsetHours = ((2 - utcHour) % 24 + 24) % 24;
        if (offsetHours > 12) {
            offsetHours -= 24;
        }
        // A SimpleTimeZone with only a raw offset has no daylight saving, so the local hour is
        // exactly the UTC hour plus the offset.
        TimeZone.setDefault(new SimpleTimeZone(offsetHours * 3600000, "TwoAm"));
        return Calendar.getInstance();
    }

    @Test
    public void smallHoursStillCountAsThePreviousDay() {
        Calendar now = setZoneWhereItIsTwoAm();
        // The expected day is the calendar day before the local date, since at 02:xx the app still
        // counts the day as the previous one.
        now.add(Calendar.DAY_OF_MONTH, -1);
        WeekDay yesterday = WeekDays.toWeekDay(now.get(Calendar.DAY_OF_WEEK));

        assertEquals(yesterday, WeekDays.getToday());
        assertTrue(WeekDays.isToday(yesterday));
        assertEquals(yesterday, WeekDays.getNextWeekDays().get(0));
        assertEquals(yesterday, WeekDays.weekDayForOption(R.string.today));
    }

    @Test
    public void dayOptionsPutAllDaysAndTodayInTodaysSlotAndRelabelTomorrow() {
        List<Integer> options = WeekDays.getDayOptions();
        WeekDay today = WeekDays.getToday();
        int todayIndex = today.ordinal();

        assertEquals(WeekDay.values().length + 1, options.size());
        // The "all days" entry sits at today's ordinal, with "today" right after it, which is why
        // the list is one longer than the number of weekdays.
        assertEquals(R.string.all_days, (int) options.get(todayIndex));
        assertEquals(R.string.today, (int) options.get(todayIndex + 1));
        assertTrue(options.contains(R.string.tomorrow));
        // The day the tomorrow label maps to must be the second entry of getNextWeekDays.
        assertEquals(WeekDays.weekDayForOption(R.string.tomorrow),
                WeekDays.getNextWeekDays().get(1));
    }

    @Test
    public void visitCountLabelsParseAndIndex() {
        // "Any" counts as 0, and "10+" is read as 10.
        assertEquals(0, WeekDays.parseVisitCount("Any"));
        assertEquals(10, WeekDays.parseVisitCount("10+"));
        assertEquals(3, WeekDays.indexOfCount(4));
        // A label absent from the list gives −1.
        assertEquals(-1, WeekDays.indexOfLabel("11"));
    }
}
