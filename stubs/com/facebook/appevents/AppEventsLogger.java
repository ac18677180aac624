/*
 * Stand-in for Facebook's app events (not rebuilt here): events go to the Android log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEvents", eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEvents", eventName + " " + parameters);
    }
}
