/*
 * Runs MainActivity against seeded server data, mostly started through MainTestSupport.startMain.
 * It checks the restaurant, bar, map and access pages, filters, location permission, the rate
 * prompt, prices, the drawer, sign-out and the bell. The helpers turn list positions into row
 * views (row scrolls and idles first) and tap what a member would tap. pullToRefresh reaches the
 * refresh listener by reflection, and the map helpers read GoogleMap markers through a getMapAsync
 * callback that runs at once. filter carries a startActivityForResult round trip by hand, and
 * nearly every assertion waits on await or idle first.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.main.MainTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.main.MainTestSupport.count;
import static uk.co.zalroria.zalroria.gui.view.main.MainTestSupport.idle;
import static uk.co.zalroria.zalroria.gui.view.main.MainTestSupport.page;
import static uk.co.zalroria.zalroria.gui.view.main.MainTestSupport.login;
import static uk.co.zalroria.zalroria.gui.view.main.MainTestSupport.STANDARD;
import static uk.co.zalroria.zalroria.gui.view.main.MainTestSupport.startMain;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import accesstabs.CurrentEventsListFragment;
import accesstabs.PastEventsListFragment;
import app.events.RequestLocationPermissionEvent;
import app.state.PreferenceStore;
import app.state.WeekDays;
import auth.AuthTokenHolder;
import events.NotificationsCountEvent;
import overview.OverviewFragment;
import start.StartFragment;
import tracking.LocationTracker;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.enums.LondonLocation;
import uk.co.zalroria.zalroria.gui.custom.WheelPicker;
import uk.co.zalroria.zalroria.gui.view.events.EventDetailsActivity;
import uk.co.zalroria.zalroria.gui.view.filter.LocationFilterFragment;
import uk.co.zalroria.zalroria.gui.view.filter.RestaurantBarFiltersActivity;
import uk.co.zalroria.zalroria.gui.view.help.HelpActivity;
import uk.co.zalroria.zalroria.gui.view.invitation.InvitationsActivity;
import uk.co.zalroria.zalroria.gui.view.main.access.AccessFragment;
import uk.co.zalroria.zalroria.gui.view.main.map.MainMapViewFragment;
import uk.co.zalroria.zalroria.gui.view.payment.PremiumMembershipActivity;
import uk.co.zalroria.zalroria.gui.view.profile.UpdateProfileActivity;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;
import uk.co.zalroria.zalroria.gui.view.venues.VenueDetailsActivity;
import zalroria.api.ZalroriaApi;

/**
 * The main screen against the backend stand-in, from MainActivity as the splash screen starts it
 * for a signed-in member.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The seeded restaurants; the first row may be any of them, so only membership is checked.
     */
    private static final List<String> RESTAURANTS = List.of("Trattoria Lucca", "Kensington Kitchen",
            "Shoreditch Smokehouse", "Camden Canteen", "Marylebone Bistro", "Notting Hill Noodle Bar",
            "Greenwich Grill");

    @Rule
    public final ServerRule backend = new ServerRule();

    /**
     * scrollToPosition then idle so the row gets laid out and a view holder; the assert names the
     * position if it did not.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not on screen", holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A tap on the row's first image (or on the row, when it has none), as a member opens it. */
    private static void tapImage(View row) {
        // vpImages holds the row's images; a row with none falls back to a click on the row
        // itself.
        ViewGroup images = row.findViewById(R.id.vpImages);
        if (images.getChildCount() > 0) {
            images.getChildAt(0).performClick();
        } else {
            row.performClick();
        }
    }

    /** The pull-to-refresh gesture's end: the layout hands it to its listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The layout keeps its listener in the private field mListener, read here by reflection
        // and called as the end of the gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first, so waits on isRefreshing end only once the reload
        // clears it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void restaurantsLoadPageByPageRefreshAndOpenTheOffer() throws Exception {
        MainActivity activity = startMain(null).get();
        StartFragment restaurants = page(activity, StartFragment.class);
        RecyclerView list = restaurants.rvData;
        // Five rows: the first page.
        await(() -> count(list) == 5);

        View first = row(list, 0);
        String name = text(first, R.id.tvName);
        assertTrue(name, RESTAURANTS.contains(name));
        assertFalse(text(first, R.id.tvOffer).isEmpty());
        assertEquals(View.VISIBLE, first.findViewById(R.id.llLocation).getVisibility());
        // The tap starts VenueDetailsActivity with the venue, the type Restaurant and today's
        // WeekDay as extras.
        tapImage(first);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(name, ((Venue) details.getSerializableExtra("venue_key")).getName());
        assertEquals("Restaurant", details.getStringExtra("venue_type_key"));
        assertEquals(WeekDays.getToday(), details.getSerializableExtra("weekDayKey"));

        // the end of the first page asks for the next, until the server has no more
        row(list, 4);
        await(() -> count(list) == 7);
        row(list, 6);
        await(() -> !restaurants.paginationListener.isLoading());
        assertEquals(7, count(list));
        assertFalse(restaurants.getPresenter().hasMoreVenues());

        // from the top, so the end of the first page is not on screen again
        row(list, 0);
        // The refresh starts over at page one: back to 5 rows once refreshing has stopped.
        pullToRefresh(restaurants.swipeToRefresh);
        await(() -> count(list) == 5 && !restaurants.swipeToRefresh.isRefreshing());
    }

    @Test
    public void barsPageListsBarsAndASearchWithNoMatchShowsAnEmptyList() {
        MainActivity activity = startMain(null).get();
        click(activity, R.id.llMenuBars);
        // The Bars menu item moves the pager to page 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        OverviewFragment bars = page(activity, OverviewFragment.class);
        await(() -> count(bars.rvData) == 5);
        assertEquals("Bar", barTypeOfFirst(bars));

        // The search field gets its text, and IME_ACTION_DONE runs the search.
        bars.ivSearch.performClick();
        bars.etSearchBar.setText("no such venue");
        bars.etSearchBar.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Both conditions are waited on, so the 0 rows are read after the refresh indicator has
        // stopped.
        await(() -> count(bars.rvData) == 0 && !bars.swipeToRefresh.isRefreshing());
    }

    private static String barTypeOfFirst(OverviewFragment bars) {
        // Taps the first row and returns the venue_type_key of the activity it started.
        tapImage(row(bars.rvData, 0));
        return shadowOf(bars.getActivity()).getNextStartedActivity().getStringExtra("venue_type_key");
    }

    /** Turns the wheel by whole rows (positive: towards later items) with a drag. */
    private static void turn(WheelPicker wheel, int rows) {
        long now = SystemClock.uptimeMillis();
        float x = 10;
        float y = 200;
        // Same drag as in FilterRulesTest: a negative rows ends below y 200 and moves towards
        // earlier items.
        float to = y - rows * wheel.getItemHeight();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Opens the filter screen from a filter tab, lets the test work it, and brings its result back. */
    private static void filter(ActivityController<MainActivity> main, View tab,
                               java.util.function.Consumer<RestaurantBarFiltersActivity> work) {
        tab.performClick();
        idle();
        // The tab starts the filter screen for a result; the request is taken from the shadow, not
        // run.
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(RestaurantBarFiltersActivity.class.getName(), request.intent.getComponent().getClassName());
        // The main screen is paused and stopped while the filter screen is in front.
        main.pause().stop();
        RestaurantBarFiltersActivity filters =
                Robolectric.buildActivity(RestaurantBarFiltersActivity.class, request.intent).setup().get();
        idle();
        work.accept(filters);
        filters.findViewById(R.id.ivBack).performClick();
        idle();
        assertTrue(filters.isFinishing());
        // The result reaches the main screen before restart and resume, the order in which Android
        // delivers onActivityResult.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(filters).getResultCode(),
                shadowOf(filters).getResultIntent());
        main.restart().resume();
        idle();
    }

    /**
     * Like FilterRulesTest.wheel, but returns the page itself; an AssertionError if none is
     * attached.
     */
    private static <T extends Fragment> T filterPage(RestaurantBarFiltersActivity filters, Class<T> type) {
        for (Fragment fragment : filters.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no filter page " + type.getSimpleName());
    }

    /** The venues' markers (the member's own position, when known, has one too). */
    private static List<Marker> venueMarkers(MainActivity activity) {
        List<Marker> venues = new ArrayList<>();
        for (Marker marker : map(activity).getMarkers()) {
            // The member's own position uses the current_location icon and is left out.
            if (marker.getIcon().getResourceId() != R.drawable.current_location) {
                venues.add(marker);
            }
        }
        return venues;
    }

    private static GoogleMap map(MainActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void aChosenLocationComesBackChangesTheAnswersAndStaysWhenTheScreenIsLeftUntouched() {
        ActivityController<MainActivity> main = startMain(null);
        MainActivity activity = main.get();
        StartFragment restaurants = page(activity, StartFragment.class);
        OverviewFragment bars = page(activity, OverviewFragment.class);
        // Five restaurants on page one and ten venue markers before any filter.
        await(() -> count(restaurants.rvData) == 5 && venueMarkers(activity).size() == 10);

        filter(main, restaurants.getView().findViewById(R.id.llFilterLocation), filters -> {
            // The location tab opens the filter screen on page 1 with the wheel on Any.
            assertEquals(1, ((androidx.viewpager.widget.ViewPager) filters.findViewById(R.id.viewPager)).getCurrentItem());
            WheelPicker wheel = filterPage(filters, LocationFilterFragment.class).getView().findViewById(R.id.wheelPicker);
            assertEquals(LondonLocation.ANY.ordinal(), wheel.getCurrentItemPosition());
            // rows is WEST.ordinal() minus ANY.ordinal(), negative because West comes first, so
            // the drag goes back to West. This relies on wheel positions following enum order,
            // which the assertion above checks for Any.
            turn(wheel, LondonLocation.WEST.ordinal() - LondonLocation.ANY.ordinal());
            assertEquals("West", wheel.getData().get(wheel.getCurrentItemPosition()));
        });

        // Kensington Kitchen and Notting Hill Noodle Bar are the restaurants in the West, which
        // has no bars; the map takes the same filter
        await(() -> count(restaurants.rvData) == 2 && count(bars.rvData) == 0
                && venueMarkers(activity).size() == 2);
        View page = restaurants.getView();
        // The chosen area shows on the tab, which is marked active.
        assertEquals("West", text(page, R.id.tvFilterLocation));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvFilterLocation).getVisibility());
        assertTrue(page.findViewById(R.id.llFilterLocation).isActivated());

        // Leaving the party size screen untouched must keep West: still 2 rows once the refresh
        // ends.
        filter(main, page.findViewById(R.id.llFilterPartySize), filters -> { });
        await(() -> !restaurants.swipeToRefresh.isRefreshing());
        assertEquals(2, count(restaurants.rvData));
        assertEquals("West", text(page, R.id.tvFilterLocation));
    }

    @Test
    public void mapShowsTheVenuesAsMarkersAndOpensTheTappedOffer() {
        MainActivity activity = startMain(null).get();
        click(activity, R.id.llMenuMapView);
        page(activity, MainMapViewFragment.class);
        // Ten venue markers once the map page has loaded.
        await(() -> venueMarkers(activity).size() == 10);
        GoogleMap map = map(activity);

        Marker barOnly = null;
        Marker both = null;
        View velvet = null;
        for (Marker marker : venueMarkers(activity)) {
            // ic_pin_bar marks a bar-only venue and ic_pin_res_bar a venue with both. Each bar
            // marker's info window is opened to find The Velvet Room.
            if (marker.getIcon().getResourceId() == R.drawable.ic_pin_bar) {
                barOnly = marker;
                View single = map.clickMarker(marker);
                velvet = text(single, R.id.tvVenueName).equals("The Velvet Room") ? single : velvet;
            } else if (marker.getIcon().getResourceId() == R.drawable.ic_pin_res_bar) {
                both = marker;
            }
        }
        // its one offer, a bar's, is a perk
        assertEquals(View.VISIBLE, velvet.findViewById(R.id.tv_perk_label).getVisibility());
        // The last bar marker found is opened; a click on its info window starts
        // VenueDetailsActivity for it as a Bar.
        View window = map.clickMarker(barOnly);
        String name = text(window, R.id.tvVenueName);
        map.clickInfoWindow(barOnly);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(name, ((Venue) details.getSerializableExtra("venue_key")).getName());
        assertEquals("Bar", details.getStringExtra("venue_type_key"));

        // a venue with both offers asks which one first
        map.clickInfoWindow(both);
        idle();
        // The dialog's Restaurant choice starts the details as a Restaurant.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRestaurant).performClick();
        assertEquals("Restaurant", shadowOf(activity).getNextStartedActivity().getStringExtra("venue_type_key"));
    }

    @Test
    public void withoutTheLocationPermissionTheMainScreenAsksForItAndExplainsADenial() {
        ActivityController<MainActivity> main = startMain(null);
        MainActivity activity = main.get();
        // The permissions are denied after the first start, so the check on coming back finds them
        // missing.
        shadowOf(NightApp.getInstance()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // coming back to the screen checks the permission again
        main.pause().stop().restart().resume();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request carries code 44032 and includes fine location.
        assertEquals(44032, request.requestCode);
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Both permissions denied: the screen explains with the location_permission_msg dialog.
        activity.onRequestPermissionsResult(44032, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.location_permission_msg),
                shadowOf(explanation).getMessage().toString());

        // location tracking asks through the bus
        NightApp.getStore().post(new RequestLocationPermissionEvent());
        // A new request object with the same code shows that the bus event started another
        // request.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(44032, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void onTheFirstStartTrackingAsksForThePermissionAndFollowsTheDeviceOnceGranted() {
        login(STANDARD);
        // Built without startMain; the permission request appears right after setup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(44032, request.requestCode);

        // The grant is recorded before the result is delivered, so a later permission check
        // passes.
        shadowOf(NightApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(44032, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.51);
        here.setLongitude(-0.13);
        // A simulated GPS fix at 51.51, -0.13 reaches LocationTracker, whose last location then
        // has that latitude.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
        idle();
        assertEquals(51.51, LocationTracker.getInstance().getLastLocation().getLatitude(), 1e-9);
    }

    @Test
    public void afterAVenueVisitTheRatePromptSendsTheRatingToTheServer() throws Exception {
        ActivityController<MainActivity> main = startMain(null);
        // The flag is set after start, so a pause and resume makes the screen check it and show
        // the prompt.
        PreferenceStore.getInstance().setHasVisitedVenue(true);
        main.pause().resume();
        idle();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The positive button opens a market: link, and the server records the rating.
        assertEquals("market", shadowOf(main.get()).getNextStartedActivity().getData().getScheme());
        // Polls the server synchronously with execute(). An IOException is rethrown unchecked
        // because the lambda may not throw checked exceptions.
        await(() -> {
            try {
                Member member = (Member) ZalroriaApi.fetchCurrent().execute().body();
                return Boolean.TRUE.equals(member.getHasRated());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aFailedPriceFetchKeepsThePricesAlreadyKnown() {
        // Clearing the prices means the wait proves a fetch has filled them.
        NightApp.setPremiumPrices(null);
        startMain(null);
        await(() -> NightApp.getPremiumPrices() != null);
        // With the server stopped, the new MainActivity's fetch fails; a second later the earlier
        // prices are still set.
        backend.server().stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
        assertNotNull(NightApp.getPremiumPrices());
    }

    private static <T extends Fragment> T child(AccessFragment access, Class<T> type) {
        // Child pages are tagged with their class's simple name; casting a missing one gives null.
        return type.cast(access.getChildFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    @Test
    public void accessListsCurrentAndPastEventsEachFromItsOwnRequest() {
        ActivityController<MainActivity> main = startMain(null);
        MainActivity activity = main.get();
        click(activity, R.id.llMenuAccess);
        AccessFragment access = page(activity, AccessFragment.class);
        CurrentEventsListFragment current = child(access, CurrentEventsListFragment.class);
        PastEventsListFragment past = child(access, PastEventsListFragment.class);
        // seven events to come (five a page), three over
        await(() -> count(current.rvData) == 5 && count(past.rvData) == 3);
        // Current is shown and Past hidden at first.
        assertFalse(current.isHidden());
        assertTrue(past.isHidden());

        // soonest first: the one going on, then the next to come
        View going = row(current.rvData, 0);
        assertEquals("Happy Hour Access", text(going, R.id.tvName));
        // The event going on has no attending status; the next one shows the rsvp text.
        assertEquals(View.GONE, going.findViewById(R.id.tvAttendingStatus).getVisibility());
        View next = row(current.rvData, 1);
        assertEquals("Summer Rooftop Party", text(next, R.id.tvName));
        assertEquals(activity.getString(R.string.rsvp), text(next, R.id.tvAttendingStatus));
        assertEquals(View.VISIBLE, next.findViewById(R.id.tvAttendingStatus).getVisibility());
        tapImage(next);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Summer Rooftop Party", ((Event) details.getSerializableExtra("eventKey")).getName());
        // The default of true makes a missing extra fail, so only a real false passes.
        assertFalse(details.getBooleanExtra("isPastKey", true));

        // tvContact switches to the Past tab: Current hides and Past shows.
        access.getView().findViewById(R.id.tvContact).performClick();
        idle();
        assertTrue(current.isHidden());
        assertFalse(past.isHidden());
        View last = row(past.rvData, 0);
        assertEquals("Spring Launch", text(last, R.id.tvName));
        assertEquals(View.GONE, last.findViewById(R.id.tvAttendingStatus).getVisibility());
        tapImage(last);
        // The default here is false, so only a real true passes.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isPastKey", false));

        // a turned screen keeps the two lists, Past still chosen
        main.recreate();
        AccessFragment again = page(main.get(), AccessFragment.class);
        PastEventsListFragment shown = child(again, PastEventsListFragment.class);
        await(() -> count(shown.rvData) > 0);
        // Exactly two child fragments: recreation restored them rather than adding more, and the
        // Past tab stays active.
        assertEquals(2, again.getChildFragmentManager().getFragments().size());
        assertTrue(again.getView().findViewById(R.id.tvContact).isActivated());
        assertFalse(shown.isHidden());
    }

    @Test
    public void drawerOpensTheMemberScreensAndTheLinks() {
        MainActivity activity = startMain(null).get();
        // rows and screens are parallel, so the row at i must start screens[i].
        int[] rows = {R.id.llMenuProfile, R.id.llMenuPremiumMembership, R.id.llMenuInvite, R.id.llMenuHelp};
        Class<?>[] screens = {UpdateProfileActivity.class, PremiumMembershipActivity.class,
                InvitationsActivity.class, HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(activity, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Each social icon starts a view intent whose data is its page's address.
        click(activity, R.id.ivMenuTwitter);
        assertEquals("https://twitter.com/example_page", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.ivMenuFacebook);
        assertEquals("https://www.facebook.com/example.page", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.ivMenuInstagram);
        assertEquals("http://instagram.com/_u/example.page", shadowOf(activity).getNextStartedActivity().getDataString());

        // HelpActivity on its own shows a title, and its back button finishes it.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(((TextView) help.findViewById(R.id.tvTitle)).getText().length() > 0);
        help.findViewById(R.id.ivBack).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void signingOutClearsTheSessionAndGoesBackToTheSplash() {
        MainActivity activity = startMain(null).get();
        click(activity, R.id.llMenuSignOut);
        // Confirming sign-out starts the splash, finishes this screen and clears the token in
        // AuthTokenHolder and PreferenceStore.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(AuthTokenHolder.INSTANCE.getToken());
        assertNull(PreferenceStore.getInstance().getAuthToken());
    }

    @Test
    public void theBellFollowsTheUnreadCountAndTheExtraPicksThePage() {
        // The extra picks the Access page, pager item 3, and marks its menu item active.
        Intent extras = new Intent().putExtra("nav_bar_view_id_key", R.id.llMenuAccess);
        MainActivity activity = startMain(extras).get();
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.llMenuAccess).isActivated());
        assertFalse(activity.findViewById(R.id.llMenuRestaurants).isActivated());

        // the seeded member has notifications not yet seen
        ImageView bell = activity.findViewById(R.id.iv_notifications);
        // The drawable's source resource tells which bell is shown.
        await(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.ic_notifications_new);

        // once they are seen, a count event brings the plain bell back
        markAllNotificationsSeen();
        // A count of 0 posted on the store's bus brings back the plain bell.
        NightApp.getStore().post(new NotificationsCountEvent(0));
        await(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.ic_notifications);

        // The bell opens the notifications screen, checked by class name.
        click(activity, R.id.iv_notifications);
        assertEquals("uk.co.zalroria.zalroria.gui.view.notifications.NotificationsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads every notification group, flattens them into one list and marks all as viewed on the
     * server, waiting on each call.
     */
    private static void markAllNotificationsSeen() {
        // A raw generic array, since new List<...>[1] cannot be written, giving the callback one
        // slot.
        final List<uk.co.zalroria.zalroria.entity.response.NotificationsResponseItem>[] groups = new List[1];
        zalroria.api.ZalroriaApi.getNotifications().enqueue(
                new callback.ApiCallback<uk.co.zalroria.zalroria.entity.response.NotificationsResponse>() {
                    @Override
                    public void onResult(uk.co.zalroria.zalroria.entity.response.NotificationsResponse result,
                                         boolean success, String error) {
                        groups[0] = result;
                    }
                });
        await(() -> groups[0] != null);
        List<uk.co.zalroria.zalroria.entity.Notification> all = new ArrayList<>();
        groups[0].forEach(group -> all.addAll(group.getNotifications()));
        // Boolean rather than boolean, so null means no answer yet; the wait ends on success or
        // failure alike.
        final Boolean[] done = new Boolean[1];
        zalroria.api.ZalroriaApi.markNotificationsViewed(
                uk.co.zalroria.zalroria.entity.request.UpdateNotificationsRequest.toItems(all)).enqueue(
                new callback.ApiCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result, boolean success, String error) {
                        done[0] = success;
                    }
                });
        await(() -> done[0] != null);
    }
}
