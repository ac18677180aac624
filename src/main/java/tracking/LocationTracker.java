package tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import locationevents.LocationChangedEvent;
import uk.co.zalroria.zalroria.NightApp;

/**
 * Follows the device's location while started: keeps the last one and posts each new one on the
 * bus.
 */
public final class LocationTracker implements LocationListener {
    private static final LocationTracker INSTANCE = new LocationTracker();
    private static final long MIN_TIME_MS = 30000;
    private static final float MIN_DISTANCE_M = 50;

    private Location lastLocation;
    private LocationManager locationManager;

    private LocationTracker() {
    }

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /** Does nothing without the location permission. */
    public void start(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        stop();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                lastLocation = known;
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this,
                    Looper.getMainLooper());
        }
    }

    public void stop() {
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
