/*
 * Shows one venue's details: name, location, category, a description with read-more, the address
 * on a map, a menu link, booking contacts, a rotating image pager, and the daily offer for a
 * chosen day of the week. onCreate reads the venue, venue type and starting day from the
 * arguments. onCreateView wires the pager, map and payment sheet and asks the presenter to load
 * the venue, whose result comes back through showVenue. The map arrives asynchronously, so
 * showVenue and onMapReady each set a flag, and the screen is filled by populateVenueDetails only
 * once both have happened. A perk offer seen by a non-Premium member leads through the upgrade
 * dialog to the presenter's payment and the Stripe PaymentSheet; a completed payment refetches the
 * member and redraws the details.
 */
package uk.co.zalroria.zalroria.gui.view.venues;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.ImageAdapter;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import app.state.WeekDays;

import logging.Logger;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.DailyOffers;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.MemberType;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.entity.enums.VenueType;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.gui.custom.CustomMapFragment;
import uk.co.zalroria.zalroria.gui.view.main.nightkeycard.ZalroRiaCardActivity;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

import app.util.AppUtils;

import scroll.FixedSpeedScroller;

public class VenueDetailsFragment extends AbstractTitleBackFragment<UpgradePresenter> implements OnMapReadyCallback, UpgradePresenter.UpgradeView,
        UpgradeForPerksDialog.PerksDialogListener,
        PaymentSheetResultCallback {
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.ivCall)
    ImageView ivCall;
    @BindView(R.id.llDailyOffers)
    LinearLayout llDailyOffers;
    @BindView(R.id.llDayOfTheWeek)
    LinearLayout llDayOfTheWeek;
    @BindView(R.id.llMenu)
    LinearLayout llMenu;
    @BindView(R.id.parallaxScrollView)
    ParallaxScrollView parallaxScrollView;
    @BindView(R.id.tvBookNow)
    TextView tvBookNow;
    @BindView(R.id.tvBookingRequire)
    TextView tvBookingRequire;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvExclusions)
    TextView tvExclusions;
    @BindView(R.id.tvMaxPartySize)
    TextView tvMaxPartySize;
    @BindView(R.id.tvVenueAddressOnMap)
    TextView tvVenueAddressOnMap;
    @BindView(R.id.tvVenueName)
    TextView tvVenueName;
    @BindView(R.id.tvVenueNameOnMap)
    TextView tvVenueNameOnMap;
    @BindView(R.id.vpImages)
    ViewPager vpImages;
    /**
     * Created near the end of onCreateView with this fragment as its result callback;
     * showPaymentSuccess presents it and onPaymentSheetResult receives the outcome.
     */
    private PaymentSheet paymentSheet;
    private CustomMapFragment mapFragment;
    /**
     * Null until onMapReady runs, which is why showVenueOnMap is only reached once mapReady is
     * true.
     */
    private GoogleMap googleMap;
    @BindView(R.id.ivVenueTypeIcon)
    ImageView ivVenueTypeIcon;
    @BindView(R.id.llLocation)
    LinearLayout llLocation;
    @BindView(R.id.llType)
    LinearLayout llType;
    @BindView(R.id.tvType)
    TextView tvCategory;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvReadMore)
    TextView tvReadMore;
    @BindView(R.id.tvShowZalroRia)
    TextView tvShowZalroRia;
    @BindView(R.id.tvVenueDescription)
    TextView tvVenueDescription;
    @BindView(R.id.btn_update_for_perk)
    TextView btnUpdateForPerk;
    @BindView(R.id.tv_perk_label)
    TextView tvPerkLabel;
    @BindView(R.id.separator)
    View separator;
    @BindView(R.id.viewReadMore)
    View viewReadMore;
    @BindView(R.id.viewExclusion1)
    View viewExclusion1;
    @BindView(R.id.viewExclusion2)
    View viewExclusion2;
    /**
     * Starts as the venue passed in the arguments and is replaced by showVenue with the
     * presenter's result.
     */
    private Venue venue;
    /**
     * Compared against the RESTAURANT label in isRestaurant and passed on to the presenter and the
     * card activity.
     */
    private String venueType;
    private ImageAdapter imageAdapter;
    /**
     * Starts from the argument day and is replaced each time a day label is clicked;
     * populateDayOfWeek and showRedeemMessage read it.
     */
    private WeekDay selectedDay;
    /**
     * Set in onPause and cleared in onResume; when true, a slideshow tick that is already running
     * returns without posting itself again.
     */
    private boolean paused;
    /**
     * Empty means no offer day has been picked yet; showVenue fills it with the Day text of the
     * first upcoming day that has an offer.
     */
    private String selectedOfferId = "";
    /**
     * The same list object is handed to imageAdapter, so it is changed in place and the adapter is
     * then notified.
     */
    private List images = new ArrayList();
    /**
     * Wait before the first slideshow tick after onResume, in milliseconds.
     */
    private final long scrollDelay = 3000;
    /**
     * Used both as the period between slides and as the FixedSpeedScroller duration, so each page
     * transition lasts as long as the gap between ticks.
     */
    private final int scrollIntervalMs = 3000;
    /**
     * Index the next slideshow tick moves to; onPageSelected resets it when the user swipes, so
     * the slideshow continues from the page on screen.
     */
    private int currentImage = 0;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();
    // Auto-advances the image pager while the fragment is resumed
    private Runnable slideshowRunnable = new Runnable() {
        // Each tick shows currentImage and then advances it, wrapping after the last image: with
        // three images the ticks land on 0, 1, 2, 0 and so on.
        public void run() {
            // Returning without posting again ends the loop, whether the fragment is paused or
            // there are no images; only onResume starts it again.
            if (paused || venue.getImageUrls().isEmpty() ) {
                 return;
            }
            vpImages.setCurrentItem(currentImage, true);

                 if (currentImage < venue.getImageUrls().size() - 1){
                     currentImage += 1;
                 } else {
                     currentImage = 0;
                 }

            // Posts itself again, keeping one tick every 3000 ms while resumed.
            handler.postDelayed(this, scrollIntervalMs);
        }
    };
    /**
     * Set by showVenue; onMapReady checks it to decide whether to fill the screen.
     */
    private boolean venueLoaded = false;
    /**
     * Set by onMapReady; showVenue and populateVenueDetails check it before touching the map or
     * the detail views.
     */
    private boolean mapReady = false;
    /**
     * Keys are WeekDay values and values are the day labels, kept in the order of getNextWeekDays,
     * so a search through values() visits the days in that order.
     */
    private Map dayViews = new LinkedHashMap();


    /**
     * Each booking option the user can choose maps to one branch of performContact.
     */
    private enum ContactType {
        PHONE, EMAIL, WEB
    }

    /**
     * A null offer hides the whole offer panel. Otherwise the rate and any limitation are joined
     * and only the rate part is styled.
     */
    private void showDailyOffers(DailyOffers dailyOffers) {
        if (dailyOffers != null) {
            llDailyOffers.setVisibility(View.VISIBLE);
            String offerInfo = dailyOffers.getOfferRate();

            if (dailyOffers.getOfferLimitation() != null
                    && !dailyOffers.getOfferLimitation().isEmpty()) {
                // For example, rate "2 for 1" and limitation "mains only" give "2 for 1 - mains
                // only".
                offerInfo = String.format("%s - %s", offerInfo, dailyOffers.getOfferLimitation());
            }
            Spannable spannable = new SpannableString(offerInfo);
            // offerInfo always starts with the rate, so start is 0 and end is the rate's length;
            // in the example above the span covers 0 to 7.
            int start = offerInfo.indexOf(dailyOffers.getOfferRate());
            int end = start + dailyOffers.getOfferRate().length();
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));

            spannable.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            tvDiscount.setText(spannable);
            // The two leading spaces pad the party size away from whatever sits before it in the
            // layout.
            tvMaxPartySize.setText("  " + dailyOffers.getMaxPartySize());
            tvBookingRequire.setText(dailyOffers.isBookingRequired() ? R.string.booking_required_text : R.string.booking_optional);
            tvBookingRequire.setTextColor(dailyOffers.isBookingRequired() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.light_gray));
            if (dailyOffers.isBookingRequired()) {
                // The text just set from the resource is wrapped again so the whole "booking
                // required" string is bold.
                Spannable spannableBookingRequired = new SpannableString(tvBookingRequire.getText());
                spannableBookingRequired.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        tvBookingRequire.getText().toString().length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvBookingRequire.setText(spannableBookingRequired);
            }
            if (dailyOffers.getExclusions() != null && !dailyOffers.getExclusions().isEmpty()) {
                tvExclusions.setVisibility(View.VISIBLE);
                viewExclusion1.setVisibility(View.VISIBLE);
                viewExclusion2.setVisibility(View.VISIBLE);
                tvExclusions.setText(dailyOffers.getExclusions());
                setItalic(tvExclusions);
            } else {
                tvExclusions.setVisibility(View.GONE);
                viewExclusion1.setVisibility(View.GONE);
                viewExclusion2.setVisibility(View.GONE);
            }
            // For a perk offer, Premium members see the perk label, and everyone else sees the
            // upgrade button that opens UpgradeForPerksDialog.
            if (dailyOffers.isPerk()) {
                if (NightApp.getMember().getType() == MemberType.Premium) {
                    tvPerkLabel.setVisibility(View.VISIBLE);
                    btnUpdateForPerk.setVisibility(View.GONE);
                } else {
                    tvPerkLabel.setVisibility(View.GONE);
                    btnUpdateForPerk.setVisibility(View.VISIBLE);
                    btnUpdateForPerk.setOnClickListener(view -> onUpdateForPerkClick(view));
                }
            } else {
                tvPerkLabel.setVisibility(View.GONE);
                btnUpdateForPerk.setVisibility(View.GONE);
            }
        } else {
            llDailyOffers.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one clickable label per upcoming day. A click deactivates every label, activates the
     * clicked one, stores selectedDay and shows that day's offer.
     */
    private void populateDayOfWeek() {
        llDayOfTheWeek.removeAllViews();
        for (final WeekDay weekDay : WeekDays.getNextWeekDays()) {

            LinearLayout tempItem = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_day_of_week, null, false);
            TextView textView = tempItem.findViewById(R.id.tvDay);
            textView.setText(weekDay.getShortName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TextView view : (Collection<TextView>) dayViews.values()) {
                        view.setActivated(false);
                    }
                    v.setActivated(true);
                    selectedDay =
                            WeekDay.fromShortName(((TextView) v).getText().toString());
                    selectDayByNameOrShowOffers(((TextView) v).getText().toString());
                }
            });
            tempItem.removeView(textView);
            dayViews.put(weekDay, textView);
            llDayOfTheWeek.addView(textView);
        }

        // Days left in this list have no offer and get disabled and struck through
        List<WeekDay> weekDays = WeekDays.getNextWeekDays();
        // Each offer removes the one day whose full name it matches. Leaving the inner loop
        // straight after the removal avoids iterating a list that has just changed, which would
        // throw ConcurrentModificationException.
        for (DailyOffers dailyOffers : venue.getDailyOffers()) {
            for (WeekDay weekDay : weekDays) {
                if (dailyOffers.getDay().equals(weekDay.getFullName())) {
                    weekDays.remove(weekDay);
                    break;
                }
            }
        }
        // If the preselected day has no offer, the first enabled day in dayViews order is clicked
        // instead. If every day is disabled, nothing is selected and the offer panel keeps its
        // previous state.
        if (weekDays.size() > 0) {
            boolean callSelectedDay = true;
            for (WeekDay weekDay : weekDays) {
                if (weekDay == selectedDay) {
                    callSelectedDay = false;
                }
                TextView daysText = (TextView) dayViews.get(weekDay);
                daysText.setEnabled(false);
                // The labels are rebuilt on each call, so the strike-through markup never wraps an
                // already struck label.
                daysText.setText(Html.fromHtml("<s>" + daysText.getText() + "</s>"));
            }
            if (!callSelectedDay) {
                for (Object view : dayViews.values()) {
                    if (((View) view).isEnabled()) {
                        ((View) view).performClick();
                        return;
                    }
                }
                return;
            }
        }

        // Reached when every day has an offer or the selected day has one, so the clicked label is
        // enabled. A day that is missing from dayViews gives null, and nothing is clicked.
        TextView selectedDayView = (TextView) dayViews.get(selectedDay);
        if (selectedDayView != null) {
            selectedDayView.performClick();
        }
    }

    /**
     * Fills every static detail view from venue. It is called from showVenue once the map is
     * ready, and again after a completed payment so the perk state can change.
     */
    private void populateVenueDetails() {
        if (venue.getName() != null) {
            tvVenueName.setText(venue.getName());
        }
        if (venue.getName() != null) {
            tvVenueNameOnMap.setText(venue.getName());
        }

        if (venue.getSpecificLocation() != null && !venue.getSpecificLocation().isEmpty()) {
            llLocation.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            tvLocation.setText(venue.getSpecificLocation());
        } else {
            llLocation.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }

        // The category block runs after the location block, so the separator ends up following the
        // category's visibility.
        if (venue.getVenueCategory() != null && !venue.getVenueCategory().isEmpty()) {
            llType.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            tvCategory.setText(venue.getVenueCategory());
        } else {
            llType.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }

        if (venue.getPhoneNumber() != null) {
            ivCall.setVisibility(View.VISIBLE);
        } else {
            ivCall.setVisibility(View.INVISIBLE);
        }
        // These conditions match the ones that add options in onClickBookNow, so Book Now is shown
        // only when its dialog would have at least one option; keep the two in step.
        if ((venue.getPhoneNumber() != null && venue.getBookingOption())
                || venue.getBookingEmail() != null || venue.getBookingUrl() != null) {
            tvBookNow.setVisibility(View.VISIBLE);
        } else {
            tvBookNow.setVisibility(View.GONE);
        }
        if (venue.getDescription() != null) {
            tvVenueDescription.setVisibility(View.VISIBLE);
            tvVenueDescription.setText(venue.getDescription().trim());
            // The line count is only known after layout, so this one-shot listener removes itself
            // on the first layout pass. It then shows read-more only for descriptions of 10 lines
            // or more.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (tvVenueDescription.getLineCount() < 10) {
                        tvReadMore.setVisibility(View.GONE);
                        viewReadMore.setVisibility(View.GONE);
                    } else {
                        tvReadMore.setVisibility(View.VISIBLE);
                        viewReadMore.setVisibility(View.VISIBLE);
                    }
                }

            });
        } else {
            tvVenueDescription.setVisibility(View.GONE);
            tvReadMore.setVisibility(View.GONE);
            viewReadMore.setVisibility(View.GONE);
        }
        if (venue.getAddress() != null && !venue.getAddress().isEmpty()) {
            tvVenueAddressOnMap.setText(venue.getAddress());
            tvVenueAddressOnMap.setVisibility(View.VISIBLE);
        } else {
            tvVenueAddressOnMap.setVisibility(View.GONE);
        }
        if (venue.getMenuPageUrl() == null) {
            llMenu.setVisibility(View.GONE);
        } else {
            llMenu.setVisibility(View.VISIBLE);
        }
        populateDayOfWeek();
        if (isRestaurant()) {
            ivVenueTypeIcon.setImageResource(R.drawable.restaurants_gray);
        } else {
            ivVenueTypeIcon.setImageResource(R.drawable.bars_gray);

        }
        // When the map is not ready yet, onMapReady later calls showVenue, which leads back here
        // with mapReady set.
        if (mapReady) {
            showVenueOnMap(venue.getLatitude(), venue.getLongitude());
        }
        // Images are only added when the list is empty, so repeated calls do not duplicate pages.
        if (images.isEmpty()) {
            images.addAll(venue.getImageUrls());
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first offer whose day matches the full day name exactly, or null when there is
     * none, which hides the offer panel.
     */
    private DailyOffers findDailyOffers(String selectedDay) {
        for (int i = 0; i < venue.getDailyOffers().size(); i++) {
            if (venue.getDailyOffers().get(i).getDay().equals(selectedDay)) {
                return venue.getDailyOffers().get(i);
            }
        }
        return null;
    }

    private boolean isRestaurant() {
        // A null or non-matching venueType counts as a bar and gets the bars icon.
        return VenueType.RESTAURANT.getLabel().equals(venueType);
    }

    private void onUpdateForPerkClick(View v) {
        UpgradeForPerksDialog.show(getChildFragmentManager(), venue.getName(), venue.getPerkImageUrl(),
                venue.getPerkDescription());
    }

    /**
     * which indexes contactTypes directly, because the dialog items and contactTypes are filled in
     * the same order in onClickBookNow.
     */
    private void onContactItemClick(List<ContactType> contactTypes, DialogInterface dialog,
                                    int which) {
        ContactType selectedContactType = contactTypes.get(which);
        performContact(selectedContactType);
        dialog.dismiss();
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The keys here must match the ones onCreate reads back.
     */
    public static VenueDetailsFragment newInstance(Venue venue, String venueType, WeekDay weekDay) {
        Bundle args = new Bundle();
        VenueDetailsFragment fragment = new VenueDetailsFragment();
        args.putSerializable("venue_key", venue);
        args.putString("venue_type_key", venueType);
        args.putSerializable("weekDayKey",weekDay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For example, latitude 51.5, longitude -0.1 and name "Bar" give
     * geo:51.5,-0.1?q=51.5%2C-0.1(Bar)&z=16.0. Uri.encode escapes the comma but leaves the
     * parentheses in place.
     */
    private void openMapsApp() {

        String venueLabel = venue.getName();
        String uriBegin =
                "geo:" + venue.getLatitude() + "," + venue.getLongitude();
        String query = venue.getLatitude() + "," + venue.getLongitude() + "(" + venueLabel + ")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=" + 16.0F;
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void performContact(ContactType selectedContactType) {
        switch (selectedContactType) {
            case PHONE:
                AppUtils.dialPhoneNumber(requireContext(), venue.getPhoneNumber());
                break;
            case EMAIL:
                AppUtils.sendEmail(requireContext(), venue.getBookingEmail());
                break;
            case WEB:
                AppUtils.openWebsite(requireContext(), venue.getBookingUrl());
                break;
        }
    }

    private void selectDayByNameOrShowOffers(String dayName) {
        // Turns the label's short name into the full name that offers store in getDay.
        DailyOffers dailyOffers = findDailyOffers(WeekDay.fromShortName(dayName).getFullName());
        showDailyOffers(dailyOffers);
    }
    private void showRedeemMessage() {
        // The prompt ends with the full name of the currently selected day.
        String message = getString(R.string.to_redeem_this_offer) + " " + selectedDay.getFullName();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
    private void showVenueOnMap(double latitude, double longitude) {
        MarkerOptions markerOptions =
                new MarkerOptions().position(new LatLng(latitude,
                        longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin));

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                longitude), 16.0f);
        // Clearing first means repeated calls leave a single pin. The zoom of 16 matches the z
        // value sent to the external maps app.
        googleMap.clear();
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(cameraUpdate);
    }

    @Override public void showVenueError(String error) {
        showErrorMessage(error);
    }

    /**
     * Called back from UpgradeForPerksDialog; the presenter answers with showPaymentSuccess or
     * showPaymentError.
     */
    @Override public void onRenewalTypeSelected(MembershipRenewalType membershipRenewalType) {
        getPresenter().makePayment(membershipRenewalType, null);
    }

    /**
     * Styles the map and turns off its controls and the location layer, then fills the screen if
     * the venue has already arrived.
     */
    @Override public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(),
                R.raw.map_style_json));
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.setMyLocationEnabled(false);
        mapReady = true;
        if (venueLoaded) {
            showVenue(venue);
        }
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                openMapsApp();
            }
        });
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                openMapsApp();
                // Returning false lets the map also run its default marker behaviour after opening
                // the maps app.
                return false;
            }
        });
    }

    @Override protected String getTitle() {
        return venue.getName();
    }

    /**
     * Stores the venue and updates the title, then sets up the details and the ZalroRia button.
     */
    @Override public void showVenue(Venue venue) {
        this.venue = venue;
        if (tvTitle != null) {
            tvTitle.setText(AppUtils.formatSpacedText(getTitle()));
        }
        venueLoaded = true;
        // All of the following, including the ZalroRia button wiring, runs once the map is ready:
        // here, or from onMapReady when the map arrives second.
        if (mapReady) {
            populateVenueDetails();

            List<DailyOffers> dailyOffers =venue.getDailyOffers();
            List<WeekDay> days= WeekDays.getNextWeekDays();
             boolean hasOffer=false;
            // hasOffer is true only when an offer exists for today. It decides whether the
            // ZalroRia button opens the card or shows the redeem message, and whether the button
            // is drawn grey.
            for (int i = 0; i < dailyOffers.size(); i++) {
                if (dailyOffers.get(i).getDay().equals(WeekDays.getToday().getFullName())) {
                    hasOffer = true;
                    break;
                }
            }
            // Walks the upcoming days in order and keeps the Day text of the first offer that
            // matches one, ignoring case. For example, with days starting on Monday and offers on
            // Wednesday and Friday, Wednesday is kept.
            for (WeekDay day:days) {
                for(DailyOffers offers:dailyOffers){
                    if(day.getFullName().equalsIgnoreCase(offers.getDay())){
                        selectedOfferId=offers.getDay();
                        break;
                    }
                }
                // Once a day has been found, the outer loop stops, so later days are not checked.
                if(!selectedOfferId.equals(""))
                {
                    break;
                }
            }
           // If no upcoming day matched, the first offer's day is used, as long as the venue has
           // any offers.
           if(selectedOfferId.isEmpty()&&!dailyOffers.isEmpty())
           {
               selectedOfferId=dailyOffers.get(0).getDay();

           }
            if(!hasOffer)
            {
                tvShowZalroRia.setBackgroundResource(R.color.light_gray);
            }

            // A final copy is needed so the anonymous listener below can capture the value.
            final boolean canRedeem = hasOffer;
            tvShowZalroRia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(canRedeem){
                            ZalroRiaCardActivity.startWithVenue(getActivity(), VenueDetailsFragment.this.venue, venueType);
                        }
                        else{
                            showRedeemMessage();
                        }

                }
            });
        }
    }

    @Override public void showPaymentError(String error) {
        showErrorMessage(error);
    }

    @Override public void showPaymentSuccess(String paymentIntentClientSecret, String customerId,
                                             String customerEphemeralKeySecret) {
        // The payment intent secret, customer id and ephemeral key all come from the presenter's
        // payment call. Google Pay uses the presenter's environment and the country code "GB".
        PaymentSheet.GooglePayConfiguration googlePayConfiguration = new PaymentSheet.GooglePayConfiguration(
                presenter.getGooglePayEnvironment(),"GB");

        PaymentSheet.CustomerConfiguration customerConfiguration =
                new PaymentSheet.CustomerConfiguration(customerId,
                        customerEphemeralKeySecret);
        PaymentSheet.Configuration configuration = new PaymentSheet.Configuration("Example Merchant",
                customerConfiguration, googlePayConfiguration);
        paymentSheet.presentWithPaymentIntent(paymentIntentClientSecret, configuration);
    }

    @Override protected UpgradePresenter createPresenter() {
        return new UpgradePresenter();
    }

    /**
     * Builds the booking choices in the fixed order phone, email, web. A single choice runs
     * straight away; otherwise the user picks from a dialog.
     */
    @OnClick
    public void onClickBookNow() {
        List<String> items = new ArrayList<>();
        List<ContactType> contactTypes = new ArrayList<>();
        if (venue.getPhoneNumber() != null && venue.getBookingOption()) {
            items.add(getString(R.string.phone_number));
            contactTypes.add(ContactType.PHONE);
        }

        if (venue.getBookingEmail() != null) {
            items.add(getString(R.string.booking_email));
            contactTypes.add(ContactType.EMAIL);
        }

        if (venue.getBookingUrl() != null) {
            items.add(getString(R.string.website));
            contactTypes.add(ContactType.WEB);
        }

        // Book Now is only visible when at least one option exists (see populateVenueDetails), so
        // this list is normally non-empty when the button is tapped.
        if (items.size() == 1) {
            performContact(contactTypes.get(0));
        } else {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(requireContext(),
                            R.style.AlertDialogDarkStyle);
            ListAdapter adapterItems =
                    new ArrayAdapter<>(requireContext(), R.layout.item_choose_adapter);
            ((ArrayAdapter<String>) adapterItems).addAll(items);
            // INVALID_POSITION starts with no row checked; tapping a row runs that contact and
            // closes the dialog.
            builder.setSingleChoiceItems(adapterItems, ListView.INVALID_POSITION,
                    (dialog, which) -> onContactItemClick(contactTypes, dialog, which));
            builder.setPositiveButton(R.string.cancel_btn, (dialog, which) -> onDialogCancel(dialog, which));

            builder.show();
        }
    }

    @OnClick
    public void onClickCall() {
        // Dials the venue phone number when there is one, and otherwise only hides the call icon.
        if (venue.getPhoneNumber() != null) {
            AppUtils.dialPhoneNumber(getActivity(), venue.getPhoneNumber());
        } else {
            ivCall.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick
    public void onClickMenu() {
        AppUtils.openWebsite(getActivity(), venue.getMenuPageUrl());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The venue from the arguments is used until the presenter's result replaces it in
        // showVenue.
        venue = (Venue) getArguments().getSerializable("venue_key");
        selectedDay = (WeekDay) getArguments().getSerializable("weekDayKey");
        venueType = getArguments().getString("venue_type_key");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The bound views used below and the returned rootView come from the superclass, so this
        // call has to come first.
        super.onCreateView(inflater, container, savedInstanceState);

        // Toggles the description between 10 lines and unlimited lines, switching the link text to
        // match.
        tvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvVenueDescription.getMaxLines() == 10) {
                    tvVenueDescription.setMaxLines(Integer.MAX_VALUE);
                    tvReadMore.setText(R.string.read_less);
                } else {
                    tvVenueDescription.setMaxLines(10);
                    tvReadMore.setText(R.string.read_more);
                }
            }
        });
        // The map fragment is looked up in the activity's framework FragmentManager, which is also
        // where removeMap removes it from. getMapAsync later calls onMapReady on this fragment.
        mapFragment = (CustomMapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapFragment.setTouchListener(new CustomMapFragment.TouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Keep the scroll view from stealing touches while the map is pressed
                parallaxScrollView.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                        && event.getAction() != MotionEvent.ACTION_CANCEL);
            }
        });

        // The presenter's result comes back through showVenue, or through showVenueError on
        // failure.
        getPresenter().loadVenue(venue, venueType);
        // The pager is filled from the argument venue straight away, before the presenter's result
        // arrives.
        images.clear();
        images.addAll(venue.getImageUrls());
        imageAdapter= new ImageAdapter(NightApp.getInstance(), images);
        vpImages.setAdapter(imageAdapter);
        // Replace the pager's scroller to change the page transition duration
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // The pager's scroller is swapped through reflection so page changes use the
            // FixedSpeedScroller and its scrollIntervalMs duration. If the field cannot be found or
            // set, the exception is only printed and the pager keeps its default scroller.
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getActivity(), scrollIntervalMs);
            mScroller.set(this.vpImages, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        indicator.setViewPager(vpImages);

        vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the slideshow index in step with swipes and with its own setCurrentItem
                // calls.
                currentImage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

         // The PaymentSheet constructor registers its result callback with the fragment, which has
         // to happen during setup, before the fragment is started.
         paymentSheet = new PaymentSheet(this, this);
        return rootView;
    }

    @Override public void onPause() {
        super.onPause();
        // Drops any pending tick. The flag below also stops a tick that is already running from
        // posting itself again.
        handler.removeCallbacks(slideshowRunnable);
        paused = true;
    }

    @Override public void onPaymentSheetResult(PaymentSheetResult paymentSheetResult) {

        // A completed payment refreshes the current member and then redraws the details. When the
        // offer panel is rebuilt, a newly Premium member then sees the perk label instead of the
        // upgrade button.
        if (paymentSheetResult.equals(PaymentSheetResult.Completed.INSTANCE)) {
            showProgressBar();
            ZalroriaApi.fetchCurrent().enqueue(new ApiCallback<Member>() {
                @Override public void onResult(Member member, boolean succeed, String message) {
                    hideProgressBar();
                    if (succeed) {
                        NightApp.getInstance().setMember(member);
                    }
                    // Runs whether or not the refetch succeeded, so the screen is redrawn in both
                    // cases.
                    populateVenueDetails();
                }
            });
        } else if (paymentSheetResult.equals(PaymentSheetResult.Canceled.INSTANCE)) {
            Logger.log("onPaymentSheetResult: cancel");
        } else {
            Logger.log("onPaymentSheetResult: fail");
        }
    }

    @Override public void onResume() {
        super.onResume();
        paused = false;
        // The first slideshow tick comes 3000 ms after resuming.
        handler.postDelayed(slideshowRunnable, scrollDelay);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_venue_details;
    }

    /**
     * Only acts while the map fragment exists and the fragment is attached to an activity, since
     * the removal goes through that activity's FragmentManager.
     */
    public void removeMap() {
        if (mapFragment != null && getActivity() != null) {
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .remove(mapFragment)
                    .commit();
        }
    }
}
