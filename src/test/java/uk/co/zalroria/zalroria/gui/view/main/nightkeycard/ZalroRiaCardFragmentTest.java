/*
 * Robolectric tests of the card screen. Each test logs in a standard member, may feed a location
 * fix, opens ZalroRiaCardActivity, waits for the server's venues, drives the drop-downs through
 * pick, and presses the show button. The checks are the started CardFlipActivity and its CardData,
 * the toasts, and whether the screen finishes. LocationTracker is a process-wide singleton, so its
 * last fix is cleared before and after every test. ServiceManager and the Stripe paid flag are
 * also reset afterwards, so no test inherits another's tracking or payment state.
 */
package uk.co.zalroria.zalroria.gui.view.main.nightkeycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.idle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.state.PreferenceStore;
import services.ServiceManager;
import tracking.LocationTracker;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.CardData;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.response.SimpleVenue;
import uk.co.zalroria.zalroria.gui.view.card.CardFlipActivity;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ZalroRiaCardFragmentTest {
    /**
     * Serves the API calls the screen makes: the venue list, membership data and the payment start
     * in the perk test.
     */
    @Rule
    public final ServerRule backend = new ServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A standard, non-premium member; the last test depends on this to reach the Premium-only
        // toast.
        CardTestSupport.login(CardTestSupport.STANDARD);
        // Cleared before each test too, so a fix left by an earlier test class cannot make a test
        // without setLocation pass the location check.
        forgetLocation();
    }

    @After
    public void tearDown() throws Exception {
        // setLocation starts the ServiceManager, and stopping it here keeps tracking from running
        // into the next test.
        ServiceManager.getInstance().stop();
        forgetLocation();
        // Puts payments back to answering unpaid for whatever runs next.
        Stripe.setPaidForTests(false);
    }

    /** The tracker is a process-wide singleton: each test starts and ends without a fix. */
    private static void forgetLocation() throws ReflectiveOperationException {
        // The private field name must match LocationTracker exactly, or getDeclaredField throws
        // and every test fails in setUp.
        Field last = LocationTracker.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(LocationTracker.getInstance(), null);
    }

    /** The location the way Robolectric gives one: permission granted, then a simulated fix. */
    private void setLocation(double latitude, double longitude) {
        // Both location permissions are granted before the ServiceManager starts, so it starts
        // with permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceManager.getInstance().start(app);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The shadow manager hands the fix to registered listeners, and the tracker picks it up
        // asynchronously, hence the wait below.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        await(() -> LocationTracker.getInstance().getLastLocation() != null);
    }

    private static ZalroRiaCardActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // and its first load has started.
        ZalroRiaCardActivity activity = Robolectric.buildActivity(ZalroRiaCardActivity.class, intent).setup().get();
        RecyclerView venues = activity.findViewById(R.id.rvVenueList);
        // Waits for the server's venues to reach the adapter; otherwise pick would find no rows.
        await(() -> venues.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static String text(ZalroRiaCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(ZalroRiaCardActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens a drop-down and taps the row with the text. */
    private static void pick(ZalroRiaCardActivity activity, int label, int listId, String text) {
        click(activity, label);
        RecyclerView list = activity.findViewById(listId);
        // Fails early if tapping the label did not open its list.
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list only has child rows after a measure and layout pass. The forced 1000-wide,
        // up-to-5000-tall pass lets it bind rows, and only those laid-out children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        // The first row whose text matches exactly is tapped; idle lets the choice reach the other
        // fields.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tvItemText);
            if (text.equals(row.getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        fail("no row " + text);
    }

    @Test
    public void createsTheCardForTheChosenVenueAreaAndPartySize() {
        // The fix must exist before the submit, or the screen stops with the location error shown
        // in a later test.
        setLocation(51.539, -0.1426);
        ZalroRiaCardActivity activity = open(new Intent(app, ZalroRiaCardActivity.class));

        pick(activity, R.id.tvVenue, R.id.rvVenueList, "Camden Canteen");
        // The venue's only area is chosen by itself.
        assertEquals("Restaurant", text(activity, R.id.tvArea));
        pick(activity, R.id.tvPartySize, R.id.rvPartySizeList, "2");
        // tvShowZalroRia submits the form; the checks below show it starts the card and finishes.
        click(activity, R.id.tvShowZalroRia);

        // The card is only started once the submit succeeds, so the intent is read after the
        // activity is finishing.
        await(activity::isFinishing);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardFlipActivity.class.getName(), card.getComponent().getClassName());
        // The extra key must match the one the screen writes, or the cast reads null.
        CardData data = (CardData) card.getSerializableExtra("zalroRiaCardKey");
        assertEquals("Camden Canteen", data.getName());
        assertEquals("20%", data.getOfferRate());
        assertEquals(2, data.getPartySize());
        // Standing at the venue counts as a visit.
        assertTrue(PreferenceStore.getInstance().getHasVisitedVenue());
    }

    @Test
    public void aFieldLeftEmptyShowsFillAllData() {
        // The location and the venue are valid, so the missing party size alone must cause the
        // toast.
        setLocation(51.539, -0.1426);
        ZalroRiaCardActivity activity = open(new Intent(app, ZalroRiaCardActivity.class));
        pick(activity, R.id.tvVenue, R.id.rvVenueList, "Camden Canteen");

        click(activity, R.id.tvShowZalroRia);

        assertEquals(activity.getString(R.string.fill_all_data), ShadowToast.getTextOfLatestToast());
        // A failed check keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewVenueUnsetsTheAreaAndThePartySize() throws Exception {
        ZalroRiaCardActivity activity = open(new Intent(app, ZalroRiaCardActivity.class));
        ZalroRiaCardFragment fragment = (ZalroRiaCardFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ZalroRiaCardFragment.class.getSimpleName());
        // the venues as the server gives them on a day when the second one has two areas
        fragment.showCards(new ObjectMapper().readValue("[{\"id\":6,\"name\":\"Camden Canteen\",\"types\":"
                + "[{\"type\":\"Restaurant\",\"maxPartySize\":10}]},{\"id\":4,\"name\":\"Shoreditch Smokehouse\","
                + "\"types\":[{\"type\":\"Restaurant\",\"maxPartySize\":6},{\"type\":\"Bar\",\"maxPartySize\":4}]}]",
                new TypeReference<List<SimpleVenue>>() { }));
        pick(activity, R.id.tvVenue, R.id.rvVenueList, "Camden Canteen");
        // "8" is offered only because the first venue's area allows up to 10.
        pick(activity, R.id.tvPartySize, R.id.rvPartySizeList, "8");

        pick(activity, R.id.tvVenue, R.id.rvVenueList, "Shoreditch Smokehouse");
        // With two areas nothing is picked automatically, and the party-size list is emptied until
        // an area is chosen.
        assertEquals("", text(activity, R.id.tvArea));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvPartySizeList)).getAdapter().getItemCount());
        // With the area and the party size unset, the submit fails validation.
        click(activity, R.id.tvShowZalroRia);
        assertEquals(activity.getString(R.string.fill_all_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALocationTheErrorShowsAndTheProgressEnds() {
        // No setLocation, and setUp cleared the tracker, so no fix exists at submit time.
        ZalroRiaCardActivity activity = open(new Intent(app, ZalroRiaCardActivity.class));
        pick(activity, R.id.tvVenue, R.id.rvVenueList, "Camden Canteen");
        pick(activity, R.id.tvPartySize, R.id.rvPartySizeList, "2");

        click(activity, R.id.tvShowZalroRia);

        assertEquals("Current location unavailable", ShadowToast.getTextOfLatestToast());
        // Passes for GONE or INVISIBLE; the spinner must not stay up after the failure.
        assertTrue(activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fromVenueDetailsThePerkAreaOffersAnUpgradeThatStaysUnpaid() throws Exception {
        // A fix exists, so the missing-location toast is not the one seen at the end.
        setLocation(51.5099, -0.147);
        // Only id and name are set on the venue.
        Venue venue = new ObjectMapper().readValue("{\"id\":2,\"name\":\"The Velvet Room\"}", Venue.class);
        // VenueDetails starts the card screen from its activity.
        Activity venueDetails = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent that startWithVenue sends is read back and opened through open, which still
        // waits for the venue list.
        ZalroRiaCardActivity.startWithVenue(venueDetails, venue, "Bar");
        ZalroRiaCardActivity activity = open(shadowOf(venueDetails).getNextStartedActivity());

        assertEquals("The Velvet Room", text(activity, R.id.tvVenue));
        assertEquals("Bar", text(activity, R.id.tvArea));
        ZalroRiaCardFragment fragment = (ZalroRiaCardFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ZalroRiaCardFragment.class.getSimpleName());
        // The dialog is added to the fragment's child fragment manager, not the activity's, and
        // only after the screen has loaded, hence the wait.
        await(() -> fragment.getChildFragmentManager().findFragmentByTag("UpgradeForPerksDialog") != null);
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("UpgradeForPerksDialog");
        // Lets the dialog create its view before requireView.
        idle();
        // Confirming starts the upgrade on the server.
        dialog.requireView().findViewById(R.id.confirm_button).performClick();

        // The server starts the payment; the billing stand-in answers unpaid.
        await(() -> NightApp.getMember().getStripeCustomerId() != null);
        idle();
        // Both the local copy and the server's copy stay non-premium.
        assertFalse(NightApp.getMember().isPremium());
        assertFalse(CardTestSupport.fetchMember().isPremium());

        // The perk stays closed to a member who has not paid.
        pick(activity, R.id.tvPartySize, R.id.rvPartySizeList, "2");
        click(activity, R.id.tvShowZalroRia);
        // Waited for, because the toast appears only after the membership check.
        await(() -> "This perk is for Premium members".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
