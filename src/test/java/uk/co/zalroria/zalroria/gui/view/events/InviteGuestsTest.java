/*
 * Exercises InviteGuestsActivity under Robolectric. Each test logs in, opens the screen for an
 * event fetched from the server, picks a guest count from the number list, types names and
 * submits. submit waits for whichever outcome appears first: an alert dialog on success or a toast
 * on refusal. The test then reads the server's reservation back through
 * EventDetailsTest.fetchReservation. chooseGuests must lay out the RecyclerView by hand before a
 * row can be tapped.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.idle;
import static uk.co.zalroria.zalroria.gui.view.events.EventDetailsTest.fetchEvent;
import static uk.co.zalroria.zalroria.gui.view.events.EventDetailsTest.fetchReservation;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;

/**
 * Inviting guests against the backend stand-in: the names reach the reservation, and the form's
 * own rules for the guest fields.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteGuestsTest {
    /**
     * A fresh rule for every test, as in EventDetailsTest.
     */
    @Rule
    public final ServerRule backend = new ServerRule();

    /**
     * Only the event extra is passed, and there is no wait on a field; settle alone lets the loads
     * finish.
     */
    private static InviteGuestsActivity open(int eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteGuestsActivity.class)
                .putExtra("eventKey", fetchEvent(eventId));
        InviteGuestsActivity activity = Robolectric.buildActivity(InviteGuestsActivity.class, intent).setup().get();
        EventDetailsTest.settle();
        return activity;
    }

    /** Opens the number list and taps the row for count guests. */
    private static void chooseGuests(InviteGuestsActivity activity, int count) {
        // The tap shows the number list, which must be visible before a row can be chosen.
        activity.findViewById(R.id.tvAddGuests).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.rvGuestNumberList);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list is measured at 480 wide and at most 2000 high and laid out by hand so that its
        // rows get view holders. findViewHolderForAdapterPosition returns null for rows never laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // The row at adapter position count is tapped, so position and guest count are the same
        // number: count 2 taps the third row.
        list.findViewHolderForAdapterPosition(count).itemView.findViewById(R.id.tvItemText).performClick();
        idle();
        // Choosing a count closes the list again.
        assertEquals(View.GONE, list.getVisibility());
    }

    private static EditText field(InviteGuestsActivity activity, int index) {
        LinearLayout fields = activity.findViewById(R.id.llGuestFieldsContainer);
        // Each child of the container is one guest row; index 0 is the first guest.
        return fields.getChildAt(index).findViewById(R.id.etGuestName);
    }

    private static void submit(InviteGuestsActivity activity) {
        activity.findViewById(R.id.btnSubmit).performClick();
        // Success shows a dialog and a refusal a toast, so the wait ends on whichever comes.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void guestNamesAreSentAndStoredWithTheReservationAndTheEventShowsThem() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        // The seed has Petra down for the rooftop party (two guests allowed) with Alex.
        InviteGuestsActivity activity = open(1);
        LinearLayout fields = activity.findViewById(R.id.llGuestFieldsContainer);
        // The seeded reservation has one guest, so one field opens prefilled. The member's own
        // name field is filled and disabled.
        assertEquals(1, fields.getChildCount());
        assertEquals("Alex Guest", field(activity, 0).getText().toString());
        EditText member = activity.findViewById(R.id.etMemberName);
        assertEquals("Petra Premium", member.getText().toString());
        assertFalse(member.isEnabled());

        // Raising the count to 2 keeps the first name, adds an empty second field and labels the
        // picker +2.
        chooseGuests(activity, 2);
        assertEquals("+2", ((TextView) activity.findViewById(R.id.tvAddGuests)).getText().toString());
        assertEquals("Alex Guest", field(activity, 0).getText().toString());
        field(activity, 1).setText("Jo Friend");
        submit(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your reservation for Summer Rooftop Party is updated with 2 guests.",
                shadowOf(dialog).getMessage().toString());
        // The server holds both names in field order.
        assertEquals(Arrays.asList("Alex Guest", "Jo Friend"), fetchReservation(1).getGuests());
        // The neutral button closes the screen.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // Reopening the event shows the new count in its status.
        EventDetailsActivity event = EventDetailsTest.open(1, false);
        assertEquals("Status: Attending +2",
                ((TextView) event.findViewById(R.id.tvAttendingStatus)).getText().toString());
    }

    @Test
    public void blankGuestFieldsAreDroppedAndTypedNamesKeptWhenTheCountChanges() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        // Jazz Brunch: up to three guests, no reservation yet.
        InviteGuestsActivity activity = open(4);
        // Three fields are shown, with the middle one left blank.
        chooseGuests(activity, 3);
        field(activity, 0).setText("Ann");
        field(activity, 2).setText("Cy");

        // Fewer fields: the typed names move up, blanks are not kept.
        chooseGuests(activity, 2);
        // Worked case: [Ann, "", Cy] shrunk to two fields gives [Ann, Cy].
        assertEquals("Ann", field(activity, 0).getText().toString());
        assertEquals("Cy", field(activity, 1).getText().toString());

        // Back to three fields, the new third field is empty. Submitting sends only the two names,
        // as the guest count of 2 in the message shows.
        chooseGuests(activity, 3);
        assertEquals("", field(activity, 2).getText().toString());
        submit(activity);

        assertEquals("You're on the list for Jazz Brunch with 2 guests.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Arrays.asList("Ann", "Cy"), fetchReservation(4).getGuests());
    }

    @Test
    public void aRefusedSubmitShowsTheServersMessageAndStopsTheProgress() {
        // A standard member's submit is refused. The toast carries the server's text, the
        // pbGuestNumberList progress is hidden again, and nothing is confirmed.
        CardTestSupport.login(CardTestSupport.STANDARD);
        InviteGuestsActivity activity = open(2);
        chooseGuests(activity, 1);
        field(activity, 0).setText("Jo Friend");
        submit(activity);

        assertEquals("Upgrade to Premium to RSVP", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pbGuestNumberList).getVisibility());
        assertFalse(fetchReservation(2).isConfirmed());
    }

    @Test
    public void anEventWithoutGuestsHidesThePickerAndReservesAtOnce() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        // Members' Card Night takes no guests.
        InviteGuestsActivity activity = open(3);
        // With no guests allowed, the picker row is gone and the reservation is made on opening
        // without a submit.
        assertEquals(View.GONE, activity.findViewById(R.id.rlAddGuests).getVisibility());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertTrue(fetchReservation(3).isConfirmed());
        // Dismissing the confirmation finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertTrue(activity.isFinishing());
    }
}
