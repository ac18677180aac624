package services;

import android.app.Application;
import android.content.Context;

import tracking.LocationTracker;

/**
 * Starts and stops the app's background services (location tracking).
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private Application application;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void start(Context context) {
        LocationTracker.getInstance().start(context != null ? context : application);
    }

    public void stop() {
        LocationTracker.getInstance().stop();
    }
}
