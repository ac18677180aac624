package app.util;

import java.util.Calendar;

import app.state.PreferenceStore;

public abstract class NotificationTiming {

    /**
     * Back-off for the notification prompt, keyed on how many requests have been recorded so far.
     */
    public static boolean shouldShowNotificationPrompt() {
        long lastRequestTimestamp = PreferenceStore.getInstance().getNotificationRequestLastDate();
        if (lastRequestTimestamp == 0) {
            return true;//never asked before
        }

        int requestCount = PreferenceStore.getInstance().getNotificationRequestCount();

        Calendar lastRequestCal = Calendar.getInstance();
        lastRequestCal.setTimeInMillis(lastRequestTimestamp);

        Calendar nowCal = Calendar.getInstance();

        switch (requestCount) {
            case 1:
                //first time we ask again is 7 days after first request
                long elapsedMillis = nowCal.getTimeInMillis() - lastRequestCal.getTimeInMillis();
                // Whole elapsed days, rounded down: 6 days 23 hours counts as 6.
                long days = elapsedMillis / 86400000;
                return days >= 7;
            case 2:
                //second time we ask again is 30 days (1 month) after second request
                days = (nowCal.getTimeInMillis() - lastRequestCal.getTimeInMillis()) / 86400000;
                return days >= 30;
            case 3:
                //Third time, 90 days (3 months) after third request
                days = (nowCal.getTimeInMillis() - lastRequestCal.getTimeInMillis()) / 86400000;
                return days >= 90;
        }

        //forth time, 180 (6 months) after forth request
        long days = (nowCal.getTimeInMillis() - lastRequestCal.getTimeInMillis()) / 86400000;
        return days >= 180;
    }

}
