/*
 * Shows venues with offers as pins on a Google map, with a hand-drawn marker for the user's
 * location and tabs to filter by day, area and party size. onCreateView requests the map
 * asynchronously. onMapReady stores it, styles it, installs the info window and tap handlers, and
 * starts the first load through the presenter, whose callback showVenues redraws every pin. A
 * filter tab opens the filter activity for a result. That result is held until onResume, posted as
 * a FilterResultEvent to the app store, and applied in onChangeFilterEvent, which updates the tab
 * labels and reloads. venueItemsByMarker links each drawn pin to its venue for the info window and
 * click handlers.
 */
package uk.co.zalroria.zalroria.gui.view.main.map;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import events.FilterResultEvent;

import locationevents.LocationChangedEvent;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import tracking.LocationTracker;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.enums.LondonLocation;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.entity.response.SimpleDailyOffer;
import uk.co.zalroria.zalroria.entity.response.SimpleVenueItem;
import uk.co.zalroria.zalroria.gui.custom.CustomMapFragment;
import uk.co.zalroria.zalroria.gui.custom.MapViewDialog;
import uk.co.zalroria.zalroria.gui.view.filter.RestaurantBarFiltersActivity;
import uk.co.zalroria.zalroria.gui.view.main.AbstractMainFragment;
import uk.co.zalroria.zalroria.gui.view.venues.VenueDetailsActivity;

import app.state.WeekDays;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MainMapViewFragment extends AbstractMainFragment<MainMapPresenter>
        implements OnMapReadyCallback, MainMapPresenter.MainMapView {

    @BindView(R.id.tvFilterDay)
    TextView tvFilterDay;
    @BindView(R.id.tvFilterLocation)
    TextView tvFilterLocation;
    @BindView(R.id.tvFilterPartySize)
    TextView tvFilterPartySize;

    @BindViews({R.id.llFilterDay, R.id.ivFilterLocation, R.id.ivFilterPartySize})
    List<View> filterViews;

    @BindView(R.id.llFilterDay)
    View llFilterDay;

    @BindView(R.id.llFilterLocation)
    View llFilterLocation;

    @BindView(R.id.llFilterPartySize)
    View llFilterPartySize;

    /**
     * Looked up in the activity's fragment manager, not this fragment's child manager, so the
     * R.id.map fragment must be part of the activity's layout.
     */
    private CustomMapFragment mapFragment;
    /**
     * Null until onMapReady. updateCurrentLocation, addVenueMarker, moveCameraTo and showVenues
     * all dereference it, so none of them may run before the map is ready.
     */
    private GoogleMap googleMap;

    /**
     * The current location pin and its 500-metre ground circle, replaced as a pair on each
     * location update.
     */
    private Marker locationMarker;
    private GroundOverlay locationCircle;

    /**
     * A null location or day, or a party size of 0, means that filter is off. onChangeFilterEvent
     * stores ANY as null.
     */
    protected LondonLocation locationFilter;
    protected WeekDay dayFilter;
    protected int partySizeFilter;

    private LatLngBounds.Builder boundsBuilder;

    /**
     * Filled by onActivityResult and consumed once by onResume, which clears both this field and
     * the flag.
     */
    protected Intent pendingFilterIntent;

    /**
     * Keys are the Marker objects returned by addMarker, which the info window adapter and the
     * info window click listener look up. The map is cleared together with googleMap.clear() in
     * showVenues, so no key outlives its pin.
     */
    private Map<Marker, SimpleVenueItem> venueItemsByMarker = new HashMap<>();

    /**
     * Set only in onMapReady, where googleMap is first assigned. Location events that arrive earlier are
     * dropped, because updateCurrentLocation needs googleMap.
     */
    private boolean mapReady = false;
    /**
     * Set after the first camera move, so later location updates move the pin but leave the camera
     * where the user put it.
     */
    private boolean cameraCentered = false;

    protected boolean hasPendingFilterResult = false;

    public static MainMapViewFragment newInstance() {
        Bundle args = new Bundle();
        MainMapViewFragment fragment = new MainMapViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadVenues() {
        getPresenter().loadOffers(
                partySizeFilter,
                locationFilter,
                dayFilter
        );
    }

    @Override
    protected int getTitleResId() {
        return R.string.map;
    }

    @Override
    protected MainMapPresenter createPresenter() {
        return new MainMapPresenter();
    }

    /**
     * The old pin and circle are removed only when both exist. The pin is anchored at its centre
     * so the image sits on the coordinate, and the overlay is 500 metres wide around the same
     * point. The camera moves only on the first call, because moveCameraTo returns early once
     * cameraCentered is set.
     */
    private void updateCurrentLocation(Location currentLocation) {
        if (locationMarker != null && locationCircle != null) {
            locationMarker.remove();
            locationCircle.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable
                                  .current_location))
                .anchor(0.5f, 0.5f);
        GroundOverlayOptions circleOptions = new GroundOverlayOptions()
                .position(new LatLng(currentLocation.getLatitude(), currentLocation
                                   .getLongitude()), 500f)
                .image(BitmapDescriptorFactory.fromResource(R.drawable
                                 .curent_location_circle));

        locationMarker = googleMap.addMarker(markerOptions);
        locationCircle = googleMap.addGroundOverlay(circleOptions);

        moveCameraTo(currentLocation.getLatitude(), currentLocation.getLongitude());
    }

    /**
     * Each venue needs at least one offer. Exactly two offers give the combined pin. Otherwise the
     * first offer's type picks the pin, and a type other than "Restaurant" or "Bar" leaves
     * pinResId at 0.
     */
    private void addVenueMarker(SimpleVenueItem venueItem) {
        int pinResId = 0;
        if (venueItem.getOffers().size() == 2) {
            pinResId = R.drawable.ic_pin_res_bar;
        } else if (venueItem.getOffers().get(0).getType().equals("Restaurant")) {
            pinResId = R.drawable.ic_pin_restaurant;
        } else if (venueItem.getOffers().get(0).getType().equals("Bar")) {
            pinResId = R.drawable.ic_pin_bar;
        }

        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(venueItem.getLatitude(), venueItem.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(pinResId));
        Marker marker = googleMap.addMarker(markerOptions);

        // The returned Marker becomes the lookup key for the info window and its click handler.
        venueItemsByMarker.put(marker, venueItem);
    }

    /**
     * mapReady is set before anything else so location events are accepted from here on. Loading
     * starts here, not in onCreateView, because showVenues needs googleMap.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mapReady = true;

        this.googleMap = googleMap;
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style_json));
        // The built-in location dot is off because updateCurrentLocation draws its own pin and
        // circle.
        googleMap.setMyLocationEnabled(false);
        loadVenues();

        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // Returning false keeps the map's default tap behaviour: the camera moves to the marker
        // and its info window opens, which is what reaches getInfoContents.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });

        // Info window showing the venue's restaurant and/or bar offer
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(final Marker marker) {
                // A marker with no entry, such as the current location pin, gets null, so the map
                // falls back to its default contents.
                final SimpleVenueItem venueItem = venueItemsByMarker.get(marker);
                if (venueItem == null) {
                    return null;
                }
                final View view;
                TextView tvVenueName, tvPartySize, tvDailyOffer, perkLabel;
                TextView tvVenueNameBar = null;
                TextView tvPartySizeBar = null;
                TextView tvDailyOfferBar = null;
                TextView perkLabelBar = null;

                SimpleDailyOffer offerRes = null;
                SimpleDailyOffer offerBar = null;

                // With two offers, the first is treated as the restaurant and the second as the
                // bar, and the two-panel layout is used. With one offer, a "Restaurant" type fills
                // offerRes and any other type fills offerBar, in the single-panel layout.
                if (venueItem.getOffers().size() == 2) {
                    offerRes = venueItem.getOffers().get(0);
                    offerBar = venueItem.getOffers().get(1);

                    view = getActivity().getLayoutInflater()
                            .inflate(R.layout.custom_info_window_res_bar, null);
                    tvVenueName = view.findViewById(R.id.tvVenueName);
                    tvPartySize = view.findViewById(R.id.tvPartySize);
                    tvDailyOffer = view.findViewById(R.id.tvDailyOffer);
                    perkLabel = view.findViewById(R.id.tv_perk_label_1);

                    tvVenueNameBar = view.findViewById(R.id.tvVenueNameBar);
                    tvPartySizeBar = view.findViewById(R.id.tvPartySizeBar);
                    tvDailyOfferBar = view.findViewById(R.id.tvDailyOfferBar);
                    perkLabelBar = view.findViewById(R.id.tv_perk_label_2);
                } else {
                    if (venueItem.getOffers().get(0).getType().equals("Restaurant")) {
                        offerRes = venueItem.getOffers().get(0);
                    } else {
                        offerBar = venueItem.getOffers().get(0);
                    }
                    view = getActivity().getLayoutInflater()
                            .inflate(R.layout.custom_info_window, null);
                    tvVenueName = view.findViewById(R.id.tvVenueName);
                    tvPartySize = view.findViewById(R.id.tvPartySize);
                    tvDailyOffer = view.findViewById(R.id.tvDailyOffer);
                    perkLabel = view.findViewById(R.id.tv_perk_label);
                    // In the single layout both labels refer to one view, so a perk of either type
                    // shows that same label.
                    perkLabelBar = perkLabel;
                }
                // Exactly one of the three branches runs, depending on which offers were set
                // above. A null or empty percentage range leaves the layout's default text in
                // place.
                if (offerRes != null && offerBar != null) {

                    tvVenueName.setText(venueItem.getName());
                    tvPartySize.setText(offerRes.getMaxPartySize());
                    if (offerRes.getPercentageRange() != null && !offerRes.getPercentageRange().isEmpty()) {
                        tvDailyOffer.setText(offerRes.getPercentageRange());
                    }

                    tvVenueNameBar.setText(venueItem.getName());
                    tvPartySizeBar.setText(offerBar.getMaxPartySize());
                    if (offerBar.getPercentageRange() != null && !offerBar.getPercentageRange().isEmpty()) {
                        tvDailyOfferBar.setText(offerBar.getPercentageRange());
                    }

                } else if (offerRes != null) {
                    tvVenueName.setText(venueItem.getName());
                    tvPartySize.setText(offerRes.getMaxPartySize());
                    if (offerRes.getPercentageRange() != null && !offerRes.getPercentageRange().isEmpty()) {
                        tvDailyOffer.setText(offerRes.getPercentageRange());
                    }
                } else {
                    tvVenueName.setText(venueItem.getName());
                    tvPartySize.setText(offerBar.getMaxPartySize());
                    if (offerBar.getPercentageRange() != null && !offerBar.getPercentageRange().isEmpty()) {
                        tvDailyOffer.setText(offerBar.getPercentageRange());
                    }
                }

                // Copied to a final local so the lambda can capture it. With one offer it is the
                // single window's label.
                final TextView finalPerkLabelBar = perkLabelBar;
                // Each perk offer shows the label for its type. A Restaurant perk shows perkLabel.
                // A Bar perk shows the bar label, which is tv_perk_label_2 in the two-offer layout
                // or the shared label otherwise. Offers of other types are ignored.
                for (SimpleDailyOffer offer : venueItem.getOffers()) {
                    if (offer.isPerk()) {
                        if (offer.getType().equals("Restaurant")) {
                            perkLabel.setVisibility(View.VISIBLE);
                            continue;
                        }
                        if (offer.getType().equals("Bar")) {
                            Optional.ofNullable(finalPerkLabelBar).ifPresent((final TextView tv) -> {
                                showView(tv);
                            });
                        }
                    }
                }

                return view;
            }

            private void showView(TextView label) {
                label.setVisibility(View.VISIBLE);
            }

            // Returning null keeps the map's default window frame around the view built in
            // getInfoContents.
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tapped pin's venue is copied into a Venue for the details screen. The day is
                // the chosen filter, or today when no day filter is set.
                final SimpleVenueItem item = venueItemsByMarker.get(marker);
                final Venue venue = new Venue();
                venue.setId(item.getId());
                venue.setName(item.getName());
                venue.setLatitude(item.getLatitude());
                venue.setLongitude(item.getLongitude());

                WeekDay selectedDay = dayFilter;
                if (selectedDay == null) {
                    selectedDay = WeekDays.getToday();
                }

                // For a two-offer venue, a dialog asks restaurant or bar. true passes the first
                // offer's type and false the second's, matching the order used for the pins and
                // the info window.
                if (item.getOffers().size() == 2) {
                    // Copied to a final local so the anonymous listener can capture it.
                    final WeekDay finalSelectedDay = selectedDay;
                    MapViewDialog.showWithCallback(
                            getActivity(),
                            new MapViewDialog.ResultListener() {
                                @Override
                                public void onResult(boolean isRestaurant) {
                                    String offerType;
                                    if (isRestaurant) {
                                        offerType = item.getOffers().get(0).getType();
                                    } else {
                                        offerType = item.getOffers().get(1).getType();
                                    }

                                    VenueDetailsActivity.start(
                                            getActivity(),
                                            venue,
                                            offerType,
                                            finalSelectedDay
                                    );

                                }
                            }
                    );
                } else {
                    VenueDetailsActivity.start(
                            getActivity(),
                            venue,
                            item.getOffers().get(0).getType(),
                            selectedDay
                    );
                }
            }
        });
    }

    /**
     * Animates to the point at zoom level 15, only the first time it is called.
     */
    private void moveCameraTo(double latitude, double longitude) {
        if (cameraCentered) {
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(latitude, longitude),
                15
        );
        googleMap.animateCamera(cameraUpdate);
        cameraCentered = true;
    }

    /**
     * The map and the marker table are cleared together, then one pin is added per venue, and each
     * pin's position is added to boundsBuilder. An empty list leaves only the location pin. The
     * location pin is redrawn last because googleMap.clear() removed it too.
     */
    @Override
    public void showVenues(List venueList) {
        googleMap.clear();
        venueItemsByMarker.clear();
        if (!venueList.isEmpty()) {
            for (int i = 0; i < venueList.size(); i++) {
                // The list is a raw type, so each element is cast to SimpleVenueItem.
                SimpleVenueItem venueItem = (SimpleVenueItem) venueList.get(i);
                addVenueMarker(venueItem);
            }

            for (Marker marker : venueItemsByMarker.keySet()) {
                boundsBuilder.include(marker.getPosition());
            }

        }
        if (LocationTracker.getInstance().getLastLocation() != null) {
            updateCurrentLocation(LocationTracker.getInstance().getLastLocation());
        }
    }

    @Override
    public void showError(String errorMessage) {
        // No-op
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4522 is the request code sent by onFilterTabClick. Only an OK result that carries data
        // is stored. Nothing is applied here; onResume posts it.
        if (requestCode == 4522) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.log("onActivityResult from filters");
                if (data != null) {
                    hasPendingFilterResult = true;
                    this.pendingFilterIntent = data;
                }
            }
        }
    }

    /**
     * Reads the three filter extras back from the filter activity's result. ANY becomes null so
     * that "no area" has a single form in this fragment. A missing party size falls back to 0,
     * meaning no filter. updateFilterViews then refreshes the tabs and reloads.
     */
    @Subscribe
    public void onChangeFilterEvent(FilterResultEvent event) {
        Logger.log("result from filters");
        Intent data = event.getData();
        if (data != null) {
            locationFilter = (LondonLocation) data.getSerializableExtra(RestaurantBarFiltersActivity
                                                                                 .LOCATION_FILTER_KEY);
            if (locationFilter != null && locationFilter == LondonLocation.ANY) {
                locationFilter = null;
            }
            dayFilter = (WeekDay) data.getSerializableExtra(RestaurantBarFiltersActivity
                                                                    .CHOSEN_DAY_FILTER_KEY);
            partySizeFilter = data.getIntExtra(RestaurantBarFiltersActivity.PARTY_SIZE_FILTER_KEY,
                                               0
            );
            updateFilterViews();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView and ivSearch are inherited fields, used after this super call. INVISIBLE hides
        // the search icon but keeps its space in the layout.
        super.onCreateView(
                inflater,
                container,
                savedInstanceState
        );
        ivSearch.setVisibility(View.INVISIBLE);

        boundsBuilder = new LatLngBounds.Builder();

        mapFragment = (CustomMapFragment) getActivity().getFragmentManager().findFragmentById(
                R.id.map);

        // The map calls onMapReady on this fragment once it is ready.
        mapFragment.getMapAsync(this);

        return rootView;
    }

    @Subscribe
    public void onLocationChangeEvent(LocationChangedEvent event) {
        // Events that arrive before onMapReady are dropped, so the first location pin may appear
        // only with showVenues' call.
        if (!mapReady) {
            return;
        }
        updateCurrentLocation(event.getLocation());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending result is posted once and then both the flag and the intent are cleared, so
        // a later resume does not apply it again.
        if (hasPendingFilterResult && pendingFilterIntent != null) {
            hasPendingFilterResult = false;
            NightApp.getStore().post(new FilterResultEvent(Activity.RESULT_OK,
                                                             pendingFilterIntent
              )
            );
            pendingFilterIntent = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_map;
    }

    /**
     * The location tab opens filter 1 and the party-size tab opens filter 2. Any other view, here
     * the day tab, opens filter 0. The current filters are sent so the filter screen starts from
     * them, and 4522 marks the result for onActivityResult.
     */
    @OnClick
    public void onFilterTabClick(View view) {
        int openedFilter = 0;
        switch (view.getId()) {
            case R.id.llFilterLocation:
                openedFilter = 1;
                break;
            case R.id.llFilterPartySize:
                openedFilter = 2;
                break;
        }
        Intent intent = new Intent(getActivity(), RestaurantBarFiltersActivity.class);
        intent.putExtra(RestaurantBarFiltersActivity.OPENED_FILTER_KEY, openedFilter);
        intent.putExtra(RestaurantBarFiltersActivity.LOCATION_FILTER_KEY,
                        locationFilter
        );
        intent.putExtra(RestaurantBarFiltersActivity.CHOSEN_DAY_FILTER_KEY,
                        dayFilter
        );
        intent.putExtra(RestaurantBarFiltersActivity.PARTY_SIZE_FILTER_KEY,
                        partySizeFilter
        );
        startActivityForResult(
                intent,
                4522
        );
    }

    private void updateFilterViews() {
        // Party size 0 hides its label. From 10 up the number gets a plus sign: 4 shows "4", 10
        // shows "10+", 12 shows "12+".
        if (partySizeFilter != 0) {
            if (partySizeFilter >= 10) {
                tvFilterPartySize.setText(partySizeFilter + "+");
            } else {
                tvFilterPartySize.setText(String.valueOf(partySizeFilter));
            }
            tvFilterPartySize.setVisibility(View.VISIBLE);
            llFilterPartySize.setActivated(true);
        } else {
            llFilterPartySize.setActivated(false);
            tvFilterPartySize.setVisibility(View.GONE);
            tvFilterPartySize.setText("");
        }
        if (locationFilter != null && locationFilter != LondonLocation.ANY) {
            tvFilterLocation.setText(locationFilter.getLabel());
            tvFilterLocation.setVisibility(View.VISIBLE);
            llFilterLocation.setActivated(true);
        } else {
            llFilterLocation.setActivated(false);
            tvFilterLocation.setVisibility(View.GONE);
            tvFilterLocation.setText("");
        }

        if (dayFilter != null) {
            llFilterDay.setActivated(true);
            tvFilterDay.setTextColor(getResources().getColor(R.color.white));
            tvFilterDay.setVisibility(View.VISIBLE);
            // The chosen day reads as the "today" string when it is today, and as its own name
            // otherwise.
            if (WeekDays.isToday(dayFilter)) {
                tvFilterDay.setText(R.string.today);
            } else {
                tvFilterDay.setText(dayFilter.getStringResId());
            }
        } else {
            llFilterDay.setActivated(false);
            tvFilterDay.setVisibility(View.GONE);
        }
        // Every filter change ends in a fresh request with the new filters.
        loadVenues();
    }
}
