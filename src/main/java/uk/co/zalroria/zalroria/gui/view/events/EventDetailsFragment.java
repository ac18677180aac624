/*
 * Shows one event: its name, description with a read-more toggle, date and time, RSVP or redeem
 * state, a map pin and an auto-advancing image slideshow. The initial event comes from arguments.
 * The presenter reloads it on view creation, on every resume and after a member update, and
 * returns it through showEvent. Binding needs both the event and the Google map, so showEvent and
 * onMapReady each bind only if the other has already arrived. The canRedeem value set while
 * binding, or after a cancelled RSVP, decides what the action button and the card flip do.
 * onResume and onPause drive the slideshow through a shared handler and the paused flag.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogHelper;

import adapter.ImageAdapter;
import scroll.FixedSpeedScroller;

import mvp.BasePresenter;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.gui.custom.CustomMapFragment;
import uk.co.zalroria.zalroria.gui.view.card.CardFlipActivity;
import uk.co.zalroria.zalroria.gui.view.payment.PremiumMembershipActivity;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;

public class EventDetailsFragment extends AbstractTitleBackFragment<EventPresenter> implements OnMapReadyCallback, EventPresenter.EventView {

    /**
     * Argument and intent-extra key for the Serializable event; the hosting activity uses it too.
     */
    protected static final String EVENT_KEY = "eventKey";

    /**
     * Key for the past-event flag, which greys the buttons in onCreateView and makes the click
     * handlers ignore taps.
     */
    protected static final String IS_PAST_KEY = "isPastKey";

    @BindView(R.id.llTime)
    LinearLayout llTime;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.ivCalendarIcon)
    ImageView ivCalendarIcon;

    @BindView(R.id.tvEventName)
    TextView tvEventName;

    @BindView(R.id.tvEventDescription)
    TextView tvEventDescription;

    @BindView(R.id.tvReadMore)
    TextView tvReadMore;

    @BindView(R.id.rlEventAction)
    RelativeLayout rlEventAction;

    @BindView(R.id.tvRsvp)
    TextView tvRsvp;

    @BindView(R.id.tvAttendingStatus)
    TextView tvAttendingStatus;

    @BindView(R.id.llEditAttending)
    LinearLayout llEditAttending;

    @BindView(R.id.tvCantGo)
    TextView tvCantGo;

    @BindView(R.id.tvEditGuests)
    TextView tvEditGuests;

    @BindView(R.id.rlMapWrapper)
    RelativeLayout rlMapWrapper;

    @BindView(R.id.parallaxScrollView)
    ParallaxScrollView parallaxScrollView;

    @BindView(R.id.tvEventNameOnMap)
    TextView tvEventNameOnMap;

    @BindView(R.id.tvEventAddressOnMap)
    TextView tvEventAddressOnMap;

    @BindView(R.id.vpImages)
    ViewPager vpImages;

    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    @BindView(R.id.viewReadMore)
    View viewReadMore;

    @BindView(R.id.llEventDateHolder)
    LinearLayout llEventDateHolder;

    /**
     * Set from arguments in onCreate and replaced by each presenter result in showEvent.
     */
    private Event event;
    private ImageAdapter adapter;

    /**
     * Backing list given to the image adapter. onCreateView refills it, and binding adds to it
     * only while it is empty.
     */
    private List<String> images = new ArrayList<>();

    /**
     * Together with mapReady, this flag lets bindEventDetails run only once both the event and the
     * map are present, whichever arrives second.
     */
    private boolean hasEventData = false;

    private boolean mapReady = false;
    private GoogleMap googleMap;

    private boolean isPast;

    private static final long SLIDE_DELAY_MILLIS = 3000;
    /**
     * Period between slideshow steps; also passed to the pager's custom scroller.
     */
    private static final int SLIDESHOW_DELAY = 3000;

    /**
     * Index the slideshow shows next. The page-change listener keeps it in step with manual
     * swipes.
     */
    private int currentPage = 0;

    /**
     * Bound to the looper of the thread that constructs the fragment; it runs every slideshow
     * callback.
     */
    private Handler handler = new Handler();

    /**
     * True when the member may redeem or invite. False sends the action button to the premium
     * membership screen and stops startCardFlip.
     */
    private boolean canRedeem = false;

    /**
     * Found in the activity's platform fragment manager and kept so the host activity can remove
     * it on destroy.
     */
    private CustomMapFragment mapFragment;

    public EventDetailsFragment() {

        // The slideshow moves to currentPage and then advances it, wrapping after the last image.
        // With 3 images it shows 0, 1, 2, 0... every 3000 ms. It stops rescheduling itself once
        // paused or when getImageUrls() is empty; onResume posts it again.
        slideshowRunnable = new Runnable() {
            public void run() {
                // The run reads event each time, so after a reload with a different image count
                // the wrap point follows the new count.
                if (!paused && !event.getImageUrls().isEmpty()) {
                    vpImages.setCurrentItem(currentPage, true);
                    if (currentPage < event.getImageUrls().size() - 1) {
                        currentPage++;
                    } else {
                        currentPage = 0;
                    }
                    handler.postDelayed(slideshowRunnable, SLIDESHOW_DELAY);
                }
            }
        };
    }

    /**
     * Set in onPause and cleared in onResume. A callback that runs while it is set shows nothing
     * and does not reschedule itself.
     */
    private boolean paused;

    private Runnable slideshowRunnable;

    /**
     * Copies every field of event into the views. It also decides canRedeem and the RSVP label,
     * places the map pin and fills the image list. Only showEvent and onMapReady call it, each
     * after checking that the other part is ready.
     */
    private void bindEventDetails() {
        if (tvTitle != null) {
            tvTitle.setText(AppUtils.formatSpacedText(getTitle()));
        }
        tvEventName.setText(event.getName());
        tvEventNameOnMap.setText(event.getName());
        if (event.getDescription() != null && !event.getDescription().isEmpty()) {
            tvEventDescription.setVisibility(View.VISIBLE);
            // Opening paragraph tags are dropped and closing ones become line breaks, so
            // "<p>A</p><p>B</p>" renders A and B on separate lines.
            String temp = event.getDescription().replace("<p>", "");
            String text = temp.replace("</p>", "<br>");
            tvEventDescription.setText(Html.fromHtml(text.trim()));

            // The line count is known only after layout, so the check waits for the next layout
            // pass and then removes its listener.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Ten is the collapsed limit the read-more toggle uses. Text shorter than that
                    // hides both the toggle and its divider.
                    if (tvEventDescription.getLineCount() < 10) {
                        tvReadMore.setVisibility(View.GONE);
                        viewReadMore.setVisibility(View.GONE);
                    } else {
                        tvReadMore.setVisibility(View.VISIBLE);
                        viewReadMore.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            tvEventDescription.setVisibility(View.GONE);
            tvReadMore.setVisibility(View.GONE);
            viewReadMore.setVisibility(View.GONE);
        }
        // An ongoing event shows its subtitle where the date would go and hides the calendar icon.
        // The time row shows only when times are set.
        if (event.isOngoing()) {
            ivCalendarIcon.setVisibility(View.INVISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(event.getSubtitle());
            if (!event.isTimeNotSet()) {
                tvTime.setText(String.format("%s - %s", DateUtils.formatUtcDate("hh:mm a", event.getTimeFrom()),
                        DateUtils.formatUtcDate("hh:mm a", event.getTimeTo())));
            } else {
                llTime.setVisibility(View.GONE);
            }
        } else if (event.getTimeFrom() != null && event.getTimeTo() != null) {
            tvDate.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            // A range spanning two UTC days shows both dates joined by " - ", and a same-day event
            // shows only its start date. The time row always shows both times in 12-hour form.
            if (event.getTimeTo() != null && !DateUtils.isSameUtcDay(event.getTimeFrom(), event.getTimeTo())) {
                tvDate.setText(DateUtils.formatUtcDate("dd/MM/yyyy", event.getTimeFrom()) + " - " + DateUtils.formatUtcDate("dd/MM/yyyy", event.getTimeTo()));
            } else {
                tvDate.setText(DateUtils.formatUtcDate("dd/MM/yyyy", event.getTimeFrom()));
            }

            tvTime.setText(String.format("%s - %s", DateUtils.formatUtcDate("hh:mm a", event.getTimeFrom()),
                    DateUtils.formatUtcDate("hh:mm a", event.getTimeTo())));
        } else {
            tvDate.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        }
        // A non-empty attending value shows the edit-attendance row for scheduled events. For
        // ongoing events it just relabels the button as redeem and sets canRedeem.
        if (event.getAttending() != null && !event.getAttending().isEmpty()) {
            if (!event.isOngoing()) {
                tvRsvp.setVisibility(View.GONE);
                llEditAttending.setVisibility(View.VISIBLE);
                // The guest editor appears only if the event allows at least one guest per user.
                if (event.getMaxNumberOfGuestPerUser() >= 1) {
                    tvEditGuests.setVisibility(View.VISIBLE);
                } else {
                    tvEditGuests.setVisibility(View.GONE);
                }
                tvAttendingStatus.setVisibility(View.VISIBLE);

                String status = String.format("%s: %s", getString(R.string.status), event.getAttending());
                SpannableString spannableString = new SpannableString(status);
                // The white span covers just the attending value, found by its first occurrence in
                // the formatted status string.
                int start = status.indexOf(event.getAttending());
                int end = start + event.getAttending().length();
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvAttendingStatus.setText(spannableString);
            } else {
                tvRsvp.setText(R.string.redeem_offer);
                canRedeem = true;
            }
        } else {
            // With no attending value, the RSVP button is offered. Its label and canRedeem depend
            // on the member's premium state, and a null member sends the user back to the splash
            // screen.
            tvAttendingStatus.setVisibility(View.GONE);
            tvRsvp.setVisibility(View.VISIBLE);
            llEditAttending.setVisibility(View.GONE);
            if (NightApp.getMember() != null) {
                if (NightApp.getMember().isPremium()) {
                    if (NightApp.getMember().getMembershipRenewalType() == null) {
                        // Without a renewal type, a premium member gets the upgrade prompt only
                        // when an expiry date is set and falls on or before the event start. A
                        // null expiry counts as redeemable.
                        if (NightApp.getMember().getExpiryDate() != null &&
                                (NightApp.getMember().getExpiryDate() != null
                                        && !NightApp.getMember().getExpiryDate().after(event.getTimeFrom()))) {
                            tvRsvp.setText(R.string.upgrade_to_rsvp);
                            canRedeem = false;
                        } else {
                            tvRsvp.setText(R.string.redeem_offer);
                            canRedeem = true;
                        }
                    } else {
                        // With a renewal type, the upgrade prompt needs three things: an expiry
                        // date is set, it falls on or before the event start, and the user has
                        // cancelled the membership. Otherwise the offer is redeemable.
                        if (NightApp.getMember().getExpiryDate() != null
                                && (NightApp.getMember().getExpiryDate() == null
                                        || !NightApp.getMember().getExpiryDate().after(event.getTimeFrom()))
                                && (NightApp.getMember().getExpiryDate() == null || NightApp.getMember().isUserCanceledPremiumMembership())) {
                            tvRsvp.setText(R.string.upgrade_to_rsvp);
                            canRedeem = false;
                        } else {
                            tvRsvp.setText(R.string.redeem_offer);
                            canRedeem = true;
                        }
                    }

                } else {
                    tvRsvp.setText(R.string.upgrade_to_rsvp);
                    canRedeem = false;
                }
            } else {
                redirectToSplash();
            }
        }
        if (event.getLocation() != null && !event.getLocation().isEmpty()) {
            tvEventAddressOnMap.setText(event.getLocation());
            tvEventAddressOnMap.setVisibility(View.VISIBLE);
        } else {
            tvEventAddressOnMap.setVisibility(View.GONE);
        }
        if (mapReady) {
            addMapMarker(event.getLatitude(), event.getLongitude());
        }

        // Once the deadline has passed, both buttons are greyed and disabled. The comparison uses
        // epoch milliseconds, and getDeadLine must be non-null here.
        if (event.getDeadLine().getTime() < new Date().getTime()) {
            tvEditGuests.setBackgroundResource(R.color.light_gray);
            tvRsvp.setBackgroundResource(R.color.light_gray);
            tvRsvp.setEnabled(false);
            tvEditGuests.setEnabled(false);
        }

        // onCreateView normally fills the list already, so this only adds images when the argument
        // event had none.
        if (images.isEmpty()) {
            images.addAll(event.getImageUrls());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs when the invite-success alert is dismissed. It opens the card flip only if the offer is
     * redeemable and the event is a membership card.
     */
    private void startCardFlip() {
        if (canRedeem) {
            if (event.isMembershipCard()) {
                CardFlipActivity.start(getActivity(), Event.toCardData(event));
            }
        }
    }


    /**
     * The event and flag are stored as arguments so onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static EventDetailsFragment newInstance(Event event, boolean isPast) {
        Bundle bundle = new Bundle();
        EventDetailsFragment fragment = new EventDetailsFragment();
        bundle.putSerializable(EVENT_KEY, event);
        bundle.putBoolean(IS_PAST_KEY, isPast);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.tvCantGo)
    public void onClickCantGo() {
        // Past events ignore the tap; otherwise the presenter is asked to rsvp for this event id.
        if (isPast) {
            return;
        }
        getPresenter().rsvp(event.getId());

    }

    @OnClick(R.id.tvEditGuests)
    public void onClickEditGuests() {
        // Guests can be edited only for a non-past event whose deadline is now or later.
        if (!isPast && event.getDeadLine().getTime() >= new Date().getTime()) {
            InviteGuestsActivity.start(getActivity(), event);
        }
    }

    @OnClick(R.id.rlEventAction)
    public void onClickEventAction() {
        // This uses the same past and deadline check as guest editing. If redeemable,
        // membership-card events ask the presenter to send invitations and other events open the
        // guest screen. If not, the premium membership screen opens.
        if (!isPast && event.getDeadLine().getTime() >= new Date().getTime()) {
            if (canRedeem) {
                if (event.isMembershipCard()) {
                    getPresenter().sendInvitations(event.getId());
                } else {
                    InviteGuestsActivity.start(getActivity(), event);
                }
            } else {
                PremiumMembershipActivity.start(getActivity());
            }
        }
    }


    @Override
    protected EventPresenter createPresenter() {
        return new EventPresenter();
    }

    @Override
    protected String getTitle() {
        return event.getName();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showEvent(Event event) {
        // Stores the presenter's event and binds it at once only if the map is ready; otherwise
        // onMapReady does the binding.
        this.event = event;
        hasEventData = true;
        if (mapReady) {
            bindEventDetails();
        }
    }

    @Override
    public void showRsvpSuccess() {
        // Returns the screen to the not-responded state. The label and canRedeem are worked out by
        // the same premium rules as bindEventDetails, and then a confirmation alert is shown.
        tvRsvp.setVisibility(View.VISIBLE);
        llEditAttending.setVisibility(View.GONE);
        tvAttendingStatus.setVisibility(View.GONE);
        if (NightApp.getMember() != null) {
            if (NightApp.getMember().isPremium()) {
                if (NightApp.getMember().getMembershipRenewalType() == null) {
                    if (NightApp.getMember().getExpiryDate() != null &&
                            (NightApp.getMember().getExpiryDate() != null
                                    && !NightApp.getMember().getExpiryDate().after(event.getTimeFrom()))) {
                        tvRsvp.setText(R.string.upgrade_to_rsvp);
                        canRedeem = false;
                    } else {
                        tvRsvp.setText(R.string.redeem_offer);
                        canRedeem = true;
                    }
                } else {
                    if (NightApp.getMember().getExpiryDate() != null
                            && (NightApp.getMember().getExpiryDate() == null
                                    || !NightApp.getMember().getExpiryDate().after(event.getTimeFrom()))
                            && (NightApp.getMember().getExpiryDate() == null || NightApp.getMember().isUserCanceledPremiumMembership())) {
                        tvRsvp.setText(R.string.upgrade_to_rsvp);
                        canRedeem = false;
                    } else {
                        tvRsvp.setText(R.string.redeem_offer);
                        canRedeem = true;
                    }
                }

            } else {
                tvRsvp.setText(R.string.upgrade_to_rsvp);
                canRedeem = false;
            }
        } else {
            redirectToSplash();
        }
        // A past deadline greys both buttons; the click handlers check the deadline again for
        // themselves.
        if (event.getDeadLine().getTime() < new Date().getTime()) {
            tvEditGuests.setBackgroundResource(R.color.light_gray);
            tvRsvp.setBackgroundResource(R.color.light_gray);
        }
        DialogHelper.showNeutralAlert(null, getString(R.string.cancel_reservation_message), (dialog, which) -> dialog.dismiss(), getActivity());
    }

    @Override
    public void showInviteError(String message) {
        showToast(message);
    }

    @Override
    public void showInviteSuccess(String message) {
        // The message is shown as HTML, and dismissing the alert runs startCardFlip, which checks
        // canRedeem again.
        DialogHelper.showHtmlAlert(null, message, null, dialog -> startCardFlip(), requireActivity());
    }

    /**
     * Puts a single pin at the given point and jumps to it at zoom 16 without animation. Calling
     * clear first means repeated binds leave only one pin.
     */
    private void addMapMarker(double lat, double lng) {
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_map_pin));
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                new LatLng(lat, lng), 16.0f);

        googleMap.clear();
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(location);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Loads the map style from a raw resource, then turns off zoom controls, compass and the
        // my-location layer.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style_json));
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.setMyLocationEnabled(false);
        // The flag is set before the check so that a showEvent arriving later binds at once.
        mapReady = true;
        if (hasEventData) {
            bindEventDetails();
        }
        this.googleMap.setOnMapClickListener(latLng -> {
            launchMapsIntent();
        });
        // Returning false keeps the map's default marker handling as well as opening the maps app.
        this.googleMap.setOnMarkerClickListener(marker -> {
            launchMapsIntent();
            return false;
        });
    }

    private void launchMapsIntent() {
        // The result looks like geo:51.5,-0.1?q=51.5%2C-0.1(Gala)&z=16.0 for an event named Gala
        // at 51.5,-0.1. The query holds the coordinates followed by the name in parentheses,
        // passed through Uri.encode.
        String latLongString = "geo:" + event.getLatitude() + "," + event.getLongitude();
        String locationString = "" + event.getLatitude() + "," + event.getLongitude();
        String labelString = "(" + event.getName() + ")";
        String encodedurl = Uri.encode(locationString + labelString);
        String zoomString = "z=" + 16.0f;
        Uri location = Uri.parse(latLongString + "?q=" + encodedurl + "&" + zoomString);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
        startActivity(mapIntent);
    }

    /**
     * Used when no member is stored. It opens the splash screen and finishes every activity with
     * this affinity, so Back cannot return here.
     */
    private void redirectToSplash() {
        startActivity(new Intent(getActivity(), SplashActivity.class));
        getActivity().finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance and must contain the event, because getTitle, the
        // presenter loads and the slideshow all read it.
        event = (Event) getArguments().getSerializable(EVENT_KEY);
        isPast = getArguments().getBoolean(IS_PAST_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call must come first: it provides rootView and the bound views used in the
        // rest of this method.
        super.onCreateView(inflater, container, savedInstanceState);
        // Past events only get greyed buttons here; the click handlers block taps on their own.
        if (isPast) {
            tvCantGo.setBackgroundResource(R.color.light_gray);
            tvEditGuests.setBackgroundResource(R.color.light_gray);
            tvRsvp.setBackgroundResource(R.color.light_gray);
        }
        tvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Max lines of 10 means collapsed. A tap then expands to all lines and changes the
                // label to read less, and any other value collapses back to 10.
                if (tvEventDescription.getMaxLines() == 10) {
                    tvEventDescription.setMaxLines(Integer.MAX_VALUE);
                    tvReadMore.setText(R.string.read_less);
                } else {
                    tvEventDescription.setMaxLines(10);
                    tvReadMore.setText(R.string.read_more);
                }
            }
        });

        // The map is looked up by id in the activity's platform fragment manager and cast to
        // CustomMapFragment. onMapReady is called once the map is available.
        mapFragment = ((CustomMapFragment) getActivity().getFragmentManager()
                .findFragmentById(R.id.map));
        mapFragment.getMapAsync(this);
        mapFragment.setTouchListener(new CustomMapFragment.TouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                // From ACTION_DOWN until the finger lifts the scroll view stops intercepting, so map
                // drags are not taken over by vertical scrolling.
                parallaxScrollView.requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
                        && ev.getAction() != MotionEvent.ACTION_CANCEL);
            }
        });
        // Starts a presenter load for fresh data. The pager meanwhile shows the argument event's
        // images straight away.
        getPresenter().loadEvent(event.getId());
        images.clear();
        images.addAll(event.getImageUrls());
        adapter = new ImageAdapter(NightApp.getInstance(), images);
        vpImages.setAdapter(adapter);
        // Swap the pager's private scroller to slow down page transitions
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getActivity(), SLIDESHOW_DELAY);
            mScroller.set(vpImages, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        indicator.setViewPager(vpImages);
        // Manual swipes update currentPage, so the slideshow continues from the page the user
        // chose.
        vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When the presenter reports a member change, the app's stored member is replaced and the
        // event reloaded, so the next bind uses the new premium state.
        getPresenter().setMemberUpdateListener(new BasePresenter.MemberUpdateListener() {
            @Override
            public void onMemberUpdated(Member member) {
                NightApp.getInstance().setMember(member);
                getPresenter().loadEvent(event.getId());
            }
        });
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A callback already posted is dropped, so a quick resume starts no second loop.
        handler.removeCallbacks(slideshowRunnable);
        paused = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The flag is cleared before posting so the first callback, 3000 ms later, is not ignored.
        // The reload then picks up changes made on screens opened from here.
        paused = false;
        handler.postDelayed(slideshowRunnable, SLIDESHOW_DELAY);
        getPresenter().loadEvent(event.getId());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_event_details;
    }

    /**
     * Removes the map from the activity's platform fragment manager. Does nothing if the map was
     * never found or the fragment is detached.
     */
    public void removeMapFragment() {
        if(mapFragment != null && getActivity() != null) {
            getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commit();
        }
    }
}
