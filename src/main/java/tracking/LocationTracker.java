/*
 * Tracks the device location for the whole app as one singleton. start records the application
 * context, clears any earlier run and registers on the event bus. It then either asks for the
 * permission, or takes the newest last-known fix across enabled providers and subscribes to each
 * of them. A later LocationPermissionGrantedEvent reruns start with the stored context; each
 * update replaces lastLocation and posts a LocationChangedEvent, and stop undoes the bus
 * registration and the update requests.
 */
package tracking;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;

import org.greenrobot.eventbus.Subscribe;

import app.events.LocationPermissionGrantedEvent;
import app.events.RequestLocationPermissionEvent;
import app.events.RequestLocationSettingsEvent;
import locationevents.LocationChangedEvent;
import uk.co.zalroria.zalroria.NightApp;

/**
 * Follows the device's location while started: keeps the last one and posts each new one on the
 * bus. Without the permission, or with location turned off, it asks the screen to resolve that
 * (once the screen has started) and starts again when the permission is granted.
 */
public final class LocationTracker implements LocationListener {
    private static final LocationTracker INSTANCE = new LocationTracker();
    /**
     * Passed to requestLocationUpdates as the minimum interval (30 seconds) and minimum move (50
     * metres) between updates.
     */
    private static final long MIN_TIME_MS = 30000;
    private static final float MIN_DISTANCE_M = 50;
    /** Play services' RESOLUTION_REQUIRED status code. */
    private static final int RESOLUTION_REQUIRED = 6;

    /**
     * Null until a provider has a last-known fix or an update arrives; stop keeps it.
     */
    private Location lastLocation;
    private LocationManager locationManager;
    private Context context;

    private LocationTracker() {
    }

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
        // Stopping first means repeated starts leave one bus registration and one set of update
        // requests instead of stacking them.
        stop();
        // Registered even when the permission is missing, so the tracker hears the grant event and
        // restarts itself.
        NightApp.getStore().register(this);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            postOnMain(new RequestLocationPermissionEvent());
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no provider enabled, the settings request is posted and the loop below finds
        // nothing to subscribe to.
        if (locationManager.getProviders(true).isEmpty()) {
            postOnMain(new RequestLocationSettingsEvent(new Status(RESOLUTION_REQUIRED,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))));
        }
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix: a GPS fix timed 1000 and a network fix timed 2000 leave the
            // network one.
            if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                lastLocation = known;
            }
            // Updates are delivered on the main looper, so onLocationChanged and its bus post run
            // on the main thread.
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this,
                    Looper.getMainLooper());
        }
    }

    @Subscribe
    public void onLocationPermissionGranted(LocationPermissionGrantedEvent event) {
        start(context);
    }

    /** Posted after the current message, so a screen that is starting has registered by then. */
    private static void postOnMain(Object event) {
        new Handler(Looper.getMainLooper()).post(() -> NightApp.getStore().post(event));
    }

    public void stop() {
        if (NightApp.getStore().isRegistered(this)) {
            NightApp.getStore().unregister(this);
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        NightApp.getStore().post(new LocationChangedEvent(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
