/*
 * Sends app events through the Facebook AppEventsLogger, each with the name as its only parameter;
 * one shared instance, with a new logger made on every call from the NightApp instance.
 */
package analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import uk.co.zalroria.zalroria.NightApp;

/**
 * The main screen's app events: a venue or an event opened from a list.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logVenueOpened(String venueName, boolean isRestaurant) {
        Bundle parameters = new Bundle();
        parameters.putString("name", venueName);
        // A restaurant logs open_restaurant; anything else logs open_bar.
        AppEventsLogger.newLogger(NightApp.getInstance())
                .logEvent(isRestaurant ? "open_restaurant" : "open_bar", parameters);
    }

    public void trackEventOpened(String eventName) {
        Bundle parameters = new Bundle();
        parameters.putString("name", eventName);
        AppEventsLogger.newLogger(NightApp.getInstance()).logEvent("open_event", parameters);
    }
}
