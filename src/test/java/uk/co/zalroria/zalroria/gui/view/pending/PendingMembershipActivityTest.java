/*
 * Each test starts the pending-membership screen the way the app does and reads the resulting
 * views. `open` builds that screen from the intent `start` really produces. The tests then check
 * two cases. A "Waitlisted" status is rewritten to lower-case text, with a bold part and a visible
 * title. Any other status hides both the status row and the title.
 */
package uk.co.zalroria.zalroria.gui.view.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.zalroria.zalroria.R;

/**
 * Pending membership: shows the status and message it was started with.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingMembershipActivityTest {

    /**
     * Uses a throwaway host activity so that `PendingMembershipActivity.start` writes its own
     * extras, then takes that intent from the host's queue of started activities. The tests
     * therefore never depend on the extra keys. `setup()` runs the activity through create, start
     * and resume.
     */
    private static PendingMembershipActivity open(String status, String message) {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        PendingMembershipActivity.start(host, status, message);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PendingMembershipActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheStatusInBoldAndTheMessage() {
        PendingMembershipActivity activity = open("Waitlisted", "We will email you.");

        TextView status = activity.findViewById(R.id.tvApplicationStatus);
        // The status text is not shown as given: "Waitlisted" becomes "waiting list" after a fixed
        // prefix.
        assertEquals("Your application status: waiting list", status.getText().toString());
        // Exactly one bold span must exist, and the slice between its start and end must be the
        // status words alone, not the prefix.
        StyleSpan[] bold = ((Spanned) status.getText()).getSpans(0, status.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("waiting list", status.getText().subSequence(
                ((Spanned) status.getText()).getSpanStart(bold[0]), ((Spanned) status.getText()).getSpanEnd(bold[0])).toString());
        assertEquals("We will email you.", ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvTitle).getVisibility());
    }

    @Test
    public void anyOtherStatusShowsOnlyTheMessage() {
        PendingMembershipActivity activity = open("Cancelled", "Your membership has ended.");

        // For a status other than "Waitlisted", the status row and the title are GONE. The row's
        // text is still filled, ending in the lower-cased status, as the next assertions show.
        assertEquals(View.GONE, activity.findViewById(R.id.tvApplicationStatus).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvTitle).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tvApplicationStatus)).getText().toString().endsWith("cancelled"));
        assertEquals("Your membership has ended.", ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
    }
}
