/*
 * The single entry point the app uses to start and stop background work, which here is only the
 * LocationTracker singleton.
 */
package services;

import android.app.Application;
import android.content.Context;

import tracking.LocationTracker;

/**
 * Starts and stops the app's background services (location tracking).
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** Called at app start; the services need nothing until start(). */
    public void init(Application application) {
    }

    public void start(Context context) {
        // Calling this again restarts tracking, since LocationTracker.start stops any earlier run
        // first.
        LocationTracker.getInstance().start(context);
    }

    public void stop() {
        LocationTracker.getInstance().stop();
    }
}
