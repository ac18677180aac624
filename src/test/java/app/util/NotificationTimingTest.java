/*
 * Drives NotificationTiming.shouldShowNotificationPrompt through the request history kept in
 * PreferenceStore. Each case clears the store, records a number of prompt requests stamped at a
 * past time, and checks whether the prompt is due. The wait grows with the count: seven days after
 * one request, then 30, 90 and 180 days. Because the store is a singleton shared by every test,
 * each case and sub-case must start with freshPrefs.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.state.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationTimingTest {
    /**
     * One instance for all tests, so requests left by an earlier case would change later results
     * unless cleared.
     */
    private final PreferenceStore store = PreferenceStore.getInstance();

    @Before
    public void freshPrefs() {
        store.initDefaultPrefs(RuntimeEnvironment.getApplication());
        // Relied on to drop recorded requests, so each case starts from "never asked";
        // initDefaultPrefs must run first with the Robolectric application.
        store.clearSession();
    }

    /**
     * Calendar.add rolls across months, so 7 days back from the 3rd lands in the previous month;
     * the result keeps the current time of day.
     */
    private static long ago(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        return calendar.getTimeInMillis();
    }

    /** Records the given number of requests, the last one at the given time. */
    private void requests(int count, long lastTime) {
        // Every request gets the same timestamp, so only the count and the last time matter to the
        // check.
        for (int i = 0; i < count; i++) {
            store.recordNotificationRequest(lastTime);
        }
    }

    @Test
    public void neverAskedShowsThePrompt() {
        assertTrue(NotificationTiming.shouldShowNotificationPrompt());
    }

    @Test
    public void afterTheFirstRequestWaitsSevenDays() {
        requests(1, ago(Calendar.DAY_OF_MONTH, 6));
        // Six days after a single request the prompt is held back; at exactly seven it is due, so
        // the boundary is inclusive.
        assertFalse(NotificationTiming.shouldShowNotificationPrompt());
        freshPrefs();
        requests(1, ago(Calendar.DAY_OF_MONTH, 7));
        assertTrue(NotificationTiming.shouldShowNotificationPrompt());
    }

    @Test
    public void thenThirtyNinetyAndHundredEightyDays() {
        // 29 days back lies in the previous month on all but the 30th and 31st
        requests(2, ago(Calendar.DAY_OF_MONTH, 29));
        assertFalse(NotificationTiming.shouldShowNotificationPrompt());
        freshPrefs();
        // Exactly 30 days back is due while 29 is not, so the second wait counts days, not a
        // calendar month.
        requests(2, ago(Calendar.DAY_OF_MONTH, 30));
        assertTrue(NotificationTiming.shouldShowNotificationPrompt());

        freshPrefs();
        requests(3, ago(Calendar.DAY_OF_MONTH, 89));
        assertFalse(NotificationTiming.shouldShowNotificationPrompt());
        freshPrefs();
        requests(3, ago(Calendar.DAY_OF_MONTH, 90));
        assertTrue(NotificationTiming.shouldShowNotificationPrompt());

        freshPrefs();
        requests(4, ago(Calendar.DAY_OF_MONTH, 179));
        assertFalse(NotificationTiming.shouldShowNotificationPrompt());
        freshPrefs();
        // Four requests at 179 days still wait, and five at 180 are due, so the fifth request
        // waits no longer than 180 days.
        requests(5, ago(Calendar.DAY_OF_MONTH, 180));
        assertTrue(NotificationTiming.shouldShowNotificationPrompt());
    }
}
