/*
 * Stand-in for Google Play services' maps (Play services can't be had here): a map that draws
 * nothing but keeps what it is given (markers, ground overlays, style, camera, listeners), so the
 * screen's code runs and what it put on the map can be read back. clickInfoWindow and clickMarker
 * do what a tap on the map would.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay[] made = new GroundOverlay[1];
        made[0] = new GroundOverlay(options, () -> groundOverlays.remove(made[0]));
        groundOverlays.add(made[0]);
        return made[0];
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] made = new Marker[1];
        made[0] = new Marker(options, () -> markers.remove(made[0]));
        markers.add(made[0]);
        return made[0];
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Sets the camera at once, just like moveCamera; the real map animates to it.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /** Removes every marker and overlay. */
    public void clear() {
        markers.clear();
        groundOverlays.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only keeps the flag; the real map throws SecurityException when no location permission is
     * granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        // Any non-null style counts as applied and its JSON is never parsed; the real map returns
        // false for a style it can't parse.
        mapStyle = style;
        return style != null;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<GroundOverlay> getGroundOverlays() {
        return new ArrayList<>(groundOverlays);
    }

    /** The last camera update, or null before any. */
    public CameraUpdate getCamera() {
        return camera;
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * A tap on a marker: the marker listener may take it; otherwise the info window is built (as
     * the real map shows it) and returned, or null when there is none.
     */
    public View clickMarker(Marker marker) {
        // Unless the listener takes the tap, the real map also moves the camera to the marker;
        // here the camera stays put.
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return null;
        }
        if (infoWindowAdapter == null) {
            return null;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    /** A tap on a marker's info window. */
    public void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** A tap on the map itself. */
    public void clickMap(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    public interface InfoWindowAdapter {
        View getInfoContents(Marker marker);

        View getInfoWindow(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
