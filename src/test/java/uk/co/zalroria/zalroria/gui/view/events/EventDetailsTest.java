/*
 * Drives EventDetailsActivity under Robolectric and reads events and reservations from the server
 * that the ServerRule provides. Each test logs in through CardTestSupport. Then open fetches the
 * event over ZalroriaApi and starts the screen with it as the eventKey extra, together with the
 * isPastKey flag. It waits for the first and second loads to land before returning. After each
 * click the test calls idle or await, then reads views, dialogs or the next started activity.
 * fetchReservation confirms what the server holds afterwards. fetchEvent, fetchReservation, open
 * and settle are package-level, so InviteGuestsTest reuses them.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.idle;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import callback.ApiCallback;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.EventReservation;
import uk.co.zalroria.zalroria.gui.view.card.CardFlipActivity;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;
import uk.co.zalroria.zalroria.gui.view.payment.PremiumMembershipActivity;
import uk.co.zalroria.zalroria.gui.view.venues.VenueDetailsTest;
import zalroria.api.ZalroriaApi;

/**
 * Event details against the backend stand-in: the event and the member's reservation, redeem,
 * can't go and the way to premium.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {
    /**
     * JUnit builds a new test-class instance, and so a new rule, for each test method, and runs
     * the rule around that test.
     */
    @Rule
    public final ServerRule backend = new ServerRule();

    /** The event as the events list hands it on. */
    static Event fetchEvent(int id) {
        // A one-slot array lets the anonymous callback hand back its result, because it may only
        // capture effectively final locals.
        Event[] event = new Event[1];
        ZalroriaApi.getEvent(id).enqueue(new ApiCallback<Event>() {
            @Override
            public void onResult(Event result, boolean success, String error) {
                // success and error are not looked at; only a non-null result ends the wait below.
                event[0] = result;
            }
        });
        // The wait ends only once the callback has stored a non-null event.
        await(() -> event[0] != null);
        return event[0];
    }

    /** The member's reservation for the event, as the server keeps it. */
    static EventReservation fetchReservation(int id) {
        // Same one-slot pattern as fetchEvent, for the reservation of the given event id.
        EventReservation[] reservation = new EventReservation[1];
        ZalroriaApi.getEventReservation(id).enqueue(new ApiCallback<EventReservation>() {
            @Override
            public void onResult(EventReservation result, boolean success, String error) {
                reservation[0] = result;
            }
        });
        await(() -> reservation[0] != null);
        return reservation[0];
    }

    /**
     * Builds the screen as the events list would start it. The event is fetched fresh, so the
     * extra carries the server's current state. setup() runs create, start and resume. The wait on
     * the name field shows the first load has reached the views.
     */
    static EventDetailsActivity open(int id, boolean isPast) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class)
                .putExtra("eventKey", fetchEvent(id))
                .putExtra("isPastKey", isPast);
        EventDetailsActivity activity = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tvEventName);
        await(() -> name.getText().length() > 0);
        // Lets the second load land before any assertion reads the views, so it cannot overwrite
        // them mid-test.
        settle();
        return activity;
    }

    /** The screen asks for the event twice (on creation and on resume): lets the second answer land. */
    static void settle() {
        // A wall-clock deadline 300 ms ahead; await serves as a plain wait until it passes.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        // Runs the main-looper work queued during the wait before returning.
        idle();
    }

    /**
     * Reads a TextView's current text; an id that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(EventDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eventLoadsWithItsDateItsPlaceAndTheMembersReservation() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        // The seed has Petra down for the rooftop party with one guest.
        EventDetailsActivity activity = open(1, false);

        assertEquals("Summer Rooftop Party", text(activity, R.id.tvEventName));
        assertEquals("Skyline Terrace, W1D", text(activity, R.id.tvEventAddressOnMap));
        // Only the date's shape is checked (two digits, two digits, four digits), not its value.
        assertTrue(text(activity, R.id.tvDate).matches("\\d\\d/\\d\\d/\\d{4}"));
        // Upper-casing makes the check ignore how the AM/PM marker is cased.
        assertEquals("07:00 PM - 11:00 PM", text(activity, R.id.tvTime).toUpperCase());
        // "+1" is the one guest on the seeded reservation. With a reservation the edit row shows
        // and the RSVP button is gone.
        assertEquals("Status: Attending +1", text(activity, R.id.tvAttendingStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEditAttending).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEditGuests).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvRsvp).getVisibility());

        // map[0] is read right after getMapAsync, so this relies on the callback having run inside
        // that call.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertFalse(map[0].getMarkers().isEmpty());
        // The first marker sits at the event's latitude, compared to within 1e-9.
        assertEquals(51.514, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);

        // Edit guests leads to the guest list for this event.
        activity.findViewById(R.id.tvEditGuests).performClick();
        idle();
        // The started intent is read from the shadow; InviteGuestsActivity itself is not run.
        Intent guests = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteGuestsActivity.class.getName(), guests.getComponent().getClassName());
    }

    @Test
    public void aDragOnTheMapIsNotTakenOverByTheScreensScrolling() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        // Opens event 1 and hands it to VenueDetailsTest.dragOnMap with 30; the assertion expects
        // that helper's result to be 0.
        assertEquals(0, VenueDetailsTest.dragOnMap(open(1, false), 30));
    }

    @Test
    public void cantGoCancelsTheReservationOnTheServerAndTheScreenOffersToRedeemAgain() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        EventDetailsActivity activity = open(1, false);

        // The RSVP button becoming visible is the sign that the server's answer to the
        // cancellation has been handled.
        activity.findViewById(R.id.tvCantGo).performClick();
        await(() -> activity.findViewById(R.id.tvRsvp).getVisibility() == View.VISIBLE);

        // After cancelling, the button offers redeem again and the status and edit rows are
        // hidden.
        assertEquals(activity.getString(R.string.redeem_offer), text(activity, R.id.tvRsvp));
        assertEquals(View.GONE, activity.findViewById(R.id.tvAttendingStatus).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llEditAttending).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog carries the cancel_reservation_message text, and a fresh fetch shows
        // the server no longer has the reservation confirmed.
        assertEquals(activity.getString(R.string.cancel_reservation_message), shadowOf(dialog).getMessage().toString());
        assertFalse(fetchReservation(1).isConfirmed());
    }

    @Test
    public void redeemOnAMembershipCardEventReservesAPlaceAndOpensTheCard() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        // Members' Card Night: a membership-card event the member has not replied to.
        EventDetailsActivity activity = open(3, false);
        // No reply yet, so the button offers redeem.
        assertEquals(activity.getString(R.string.redeem_offer), text(activity, R.id.tvRsvp));

        // The action is triggered through rlEventAction, not through tvRsvp.
        activity.findViewById(R.id.rlEventAction).performClick();
        // On this event the reservation is made at once and confirmed with a dialog naming the
        // event.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your membership card for Members' Card Night is ready. Show it at the door.",
                shadowOf(dialog).getMessage().toString());
        assertTrue(fetchReservation(3).isConfirmed());

        // CardFlipActivity is found started after the dialog has been dismissed.
        dialog.dismiss();
        idle();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardFlipActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void redeemLeadsAPremiumMemberToTheGuestsAndAStandardMemberToPremium() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        // For a premium member, redeem on event 2 starts InviteGuestsActivity.
        EventDetailsActivity premium = open(2, false);
        assertEquals(premium.getString(R.string.redeem_offer), text(premium, R.id.tvRsvp));
        premium.findViewById(R.id.rlEventAction).performClick();
        idle();
        assertEquals(InviteGuestsActivity.class.getName(),
                shadowOf(premium).getNextStartedActivity().getComponent().getClassName());

        // Logging in as the standard member before opening again makes the same event show
        // upgrade_to_rsvp and lead to PremiumMembershipActivity.
        CardTestSupport.login(CardTestSupport.STANDARD);
        EventDetailsActivity standard = open(2, false);
        assertEquals(standard.getString(R.string.upgrade_to_rsvp), text(standard, R.id.tvRsvp));
        standard.findViewById(R.id.rlEventAction).performClick();
        idle();
        assertEquals(PremiumMembershipActivity.class.getName(),
                shadowOf(standard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPastEventTakesNoAction() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        // Spring Launch took place ten days ago.
        EventDetailsActivity activity = open(8, true);

        // With isPast true, neither the action nor can't go starts an activity or shows a dialog.
        activity.findViewById(R.id.rlEventAction).performClick();
        idle();
        activity.findViewById(R.id.tvCantGo).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The cast expects a plain ColorDrawable background, light_gray for a past event.
        assertEquals(activity.getColor(R.color.light_gray),
                ((ColorDrawable) activity.findViewById(R.id.tvRsvp).getBackground()).getColor());
    }
}
