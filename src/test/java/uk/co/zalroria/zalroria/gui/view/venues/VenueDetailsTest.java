/*
 * Robolectric tests of VenueDetailsActivity against ServerRule. Each test logs in through
 * CardTestSupport as a standard or premium member and opens the screen with open(). open() passes
 * only the venue's id and name, then waits until the address is filled, which shows the full venue
 * was fetched. The tests then check the venue fields, the seven-day offer strip, the map marker
 * and camera, how touches are shared between the parallax scroll view and the map, the
 * booking-contact dialog and the perk upgrade dialog. await and idle from CardTestSupport drive
 * the looper between steps.
 */
package uk.co.zalroria.zalroria.gui.view.venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.idle;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.state.WeekDays;
import app.util.AppUtils;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.gui.custom.CustomMapFragment;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;
import uk.co.zalroria.zalroria.gui.view.main.nightkeycard.ZalroRiaCardActivity;

/**
 * Venue details against the backend stand-in: the venue loads by id, its map, the day strip and
 * offers, booking contacts and the perk upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueDetailsTest {
    @Rule
    public final ServerRule backend = new ServerRule();

    /** Opens the screen as the lists do, with only the venue's id and name, and waits for it. */
    private static VenueDetailsActivity open(int id, String name, String type) {
        // Only the id and name are set, so every other field shown must come from the venue
        // fetched by id.
        Venue venue = new Venue();
        venue.setId(id);
        venue.setName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueDetailsActivity.class)
                .putExtra("venue_key", venue)
                .putExtra("venue_type_key", type);
        VenueDetailsActivity activity = Robolectric.buildActivity(VenueDetailsActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.tvVenueAddressOnMap);
        // The address stays empty until the fetched venue is bound, so this waits for the load to
        // complete.
        await(() -> address.getText().length() > 0);
        return activity;
    }

    /** Scrolls down to the map and drags a finger down over it; returns how far the screen scrolled. */
    public static int dragOnMap(Activity activity, int step) {
        View scroll = activity.findViewById(R.id.parallaxScrollView);
        // Asks for ten times the view's height, which takes the scroll to its bottom so the map is
        // on screen.
        scroll.scrollTo(0, scroll.getHeight() * 10);
        int before = scroll.getScrollY();
        int[] map = new int[2];
        activity.getFragmentManager().findFragmentById(R.id.map).getView().getLocationInWindow(map);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 5; i++) {
            // Sends five events: DOWN first, UP last and three MOVEs between them.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event is at x 100 and 10 ms after the previous one, and each moves step pixels
            // lower, starting 20 px inside the map. With step 30 the y offsets from the map's top
            // are 20, 50, 80, 110 and 140.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, 100, map[1] + 20 + i * step, 0));
        }
        // Returns the change in scroll position; 0 means the scroll view took none of the drag.
        return scroll.getScrollY() - before;
    }

    private static String text(VenueDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void venueLoadsByIdWithItsOffersAndItsPlaceOnTheMap() {
        CardTestSupport.login(CardTestSupport.STANDARD);
        VenueDetailsActivity activity = open(2, "The Velvet Room", "Bar");

        assertEquals("The Velvet Room", text(activity, R.id.tvVenueName));
        assertEquals("Mayfair", text(activity, R.id.tvLocation));
        assertEquals("Cocktail Bar", text(activity, R.id.tvType));
        assertEquals("3 Dover Street, London W1S 4LD", text(activity, R.id.tvVenueAddressOnMap));
        LinearLayout days = activity.findViewById(R.id.llDayOfTheWeek);
        // There is one child per weekday, and every one is enabled because this venue has an offer
        // on each day.
        assertEquals(7, days.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertTrue(days.getChildAt(i).isEnabled());
        }
        // The chosen day (today) is selected and its offer shown.
        assertTrue(days.getChildAt(0).isActivated());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDailyOffers).getVisibility());
        assertTrue(text(activity, R.id.tvDiscount).length() > 0);

        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertEquals(1, map[0].getMarkers().size());
        LatLng pin = map[0].getMarkers().get(0).getPosition();
        // Compares the latitude within a tolerance of 1e-9.
        assertEquals(51.5099, pin.latitude, 1e-9);
        assertEquals(16f, map[0].getCamera().getZoom(), 0f);
        // A click on the map opens a geo: VIEW intent with the venue's coordinates and a query.
        map[0].clickMap(pin);
        Intent geo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertTrue(geo.getDataString().startsWith("geo:51.5099,-0.147?q="));

        // An offer today: Show ZalroRia opens the member card for this venue.
        activity.findViewById(R.id.tvShowZalroRia).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZalroRiaCardActivity.class.getName(), card.getComponent().getClassName());
        // The venue type given to open() is passed on to the card screen.
        assertEquals("Bar", card.getStringExtra("venue_type_key"));
    }

    @Test
    public void aDragOnTheMapStaysWithTheMapAndItsListenerSeesItWhole() {
        CardTestSupport.login(CardTestSupport.STANDARD);
        VenueDetailsActivity activity = open(2, "The Velvet Room", "Bar");
        // A downward drag of 30 px per step does not move the scroll view, so the map keeps the
        // whole gesture.
        assertEquals(0, dragOnMap(activity, 30));

        // A listener of its own (which keeps no drag from the scroll view) sees a still press whole.
        List<Integer> seen = new ArrayList<>();
        ((CustomMapFragment) activity.getFragmentManager().findFragmentById(R.id.map))
                .setTouchListener(ev -> seen.add(ev.getAction()));
        dragOnMap(activity, 0);
        // The listener receives all five events in order; none are taken by the scroll view.
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), seen);
    }

    @Test
    public void daysWithoutAnOfferAreStruckOutAndTodayWithoutOneCannotBeRedeemed() {
        CardTestSupport.login(CardTestSupport.STANDARD);
        // Trattoria Lucca: Restaurant offers Sunday to Thursday, Bar offers Friday and Saturday.
        WeekDay today = WeekDays.getToday();
        // The type is chosen so that today never has an offer: on Friday or Saturday it is
        // Restaurant (offers on five days), otherwise it is Bar (offers on two days).
        boolean weekend = today == WeekDay.FRIDAY || today == WeekDay.SATURDAY;
        VenueDetailsActivity activity = open(1, "Trattoria Lucca", weekend ? "Restaurant" : "Bar");

        LinearLayout days = activity.findViewById(R.id.llDayOfTheWeek);
        View picked = null;
        int enabled = 0;
        for (int i = 0; i < 7; i++) {
            View day = days.getChildAt(i);
            enabled += day.isEnabled() ? 1 : 0;
            // Keeps the first enabled day in strip order.
            picked = picked == null && day.isEnabled() ? day : picked;
        }
        assertEquals(weekend ? 5 : 2, enabled);
        // Today is disabled because it has no offer for the chosen type.
        assertFalse(days.getChildAt(0).isEnabled());
        // The first day with an offer is picked instead of today.
        assertTrue(picked.isActivated());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDailyOffers).getVisibility());

        activity.findViewById(R.id.tvShowZalroRia).performClick();
        // Today has no offer, so the card does not open and a toast explains how to redeem
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.to_redeem_this_offer)));
    }

    @Test
    public void bookNowOffersTheVenuesContactsAndUsesTheChosenOne() {
        CardTestSupport.login(CardTestSupport.STANDARD);
        // The Velvet Room takes bookings by phone and on its website.
        VenueDetailsActivity activity = open(2, "The Velvet Room", "Bar");
        TextView bookNow = activity.findViewById(R.id.tvBookNow);
        assertEquals(View.VISIBLE, bookNow.getVisibility());

        bookNow.performClick();
        idle();
        // The booking choice is an androidx AlertDialog, so it is cast to that class and not to
        // the framework one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals(activity.getString(R.string.phone_number), dialog.getListView().getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.website), dialog.getListView().getAdapter().getItem(1));
        // Item 1 is the website entry, and tapping it should open the venue's booking page.
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://velvet.test/book", web.getDataString());
        // Choosing an entry also closes the dialog.
        assertFalse(dialog.isShowing());

        // a link keeps the case of its path
        AppUtils.openWebsite(activity, "HTTPS://velvet.test/Book?ref=NK");
        // Only the scheme is lower-cased; the host, path and query reach the intent unchanged.
        assertEquals("https://velvet.test/Book?ref=NK", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStandardMemberGetsTheUpgradeDialogForAPerkAndAPremiumMemberSeesThePerk() {
        CardTestSupport.login(CardTestSupport.STANDARD);
        VenueDetailsActivity activity = open(2, "The Velvet Room", "Bar");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_perk_label).getVisibility());
        View upgrade = activity.findViewById(R.id.btn_update_for_perk);
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        upgrade.performClick();
        idle();
        // The upgrade dialog is a child fragment of the details fragment in the container, found
        // by its tag.
        VenueDetailsFragment fragment = (VenueDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        UpgradeForPerksDialog dialog = (UpgradeForPerksDialog) fragment.getChildFragmentManager()
                .findFragmentByTag("UpgradeForPerksDialog");
        assertNotNull(dialog);
        View root = dialog.getView();
        assertTrue(((TextView) root.findViewById(R.id.common_description)).getText().toString().contains("The Velvet Room"));
        assertEquals("Skip the queue", ((TextView) root.findViewById(R.id.perk_description)).getText().toString());
        // The monthly and annual prices are shown exactly as the backend sends them.
        assertEquals("9.99", ((TextView) root.findViewById(R.id.monthly_price)).getText().toString());
        assertEquals("99.99", ((TextView) root.findViewById(R.id.annual_price)).getText().toString());
        // Annual is preselected; a tap on monthly moves the selection.
        assertTrue(root.findViewById(R.id.annual_option).isActivated());
        root.findViewById(R.id.monthly_option).performClick();
        assertTrue(root.findViewById(R.id.monthly_option).isActivated());
        assertFalse(root.findViewById(R.id.annual_option).isActivated());
        root.findViewById(R.id.close_button).performClick();
        idle();
        // Closing removes the dialog fragment once the looper has idled.
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("UpgradeForPerksDialog"));

        // Logs in again as a premium member and opens a second screen, so the first activity's
        // state does not affect this check.
        CardTestSupport.login(CardTestSupport.PREMIUM);
        VenueDetailsActivity premium = open(2, "The Velvet Room", "Bar");
        assertEquals(View.VISIBLE, premium.findViewById(R.id.tv_perk_label).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.btn_update_for_perk).getVisibility());
    }
}
