/*
 * Robolectric tests of the notifications screen against a seeded backend. setUp logs in, opens the
 * activity and waits for its five rows. row scrolls a position into view before reading it, and
 * unreadCount asks the server directly through ZalroriaApi and waits for the answer. Opening the
 * screen marks every notification as viewed on the server, so tests that need read rows wait for
 * an unread count of 0 first.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.idle;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import callback.ApiCallback;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;
import uk.co.zalroria.zalroria.gui.view.events.EventDetailsActivity;
import uk.co.zalroria.zalroria.gui.view.venues.VenueDetailsActivity;
import zalroria.api.ZalroriaApi;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    @Rule
    public final ServerRule backend = new ServerRule();
    private NotificationsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        CardTestSupport.login(CardTestSupport.STANDARD);
        activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_notifications);
        // the seed holds five sent notifications, newest first
        await(() -> list.getAdapter().getItemCount() == 5);
        // Lets the adapter bind the five rows before any test reads them.
        idle();
    }

    private View row(int position) {
        // findViewByPosition returns null for a row not laid out, so the row is scrolled to and
        // the looper idled first.
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is not laid out", row);
        return row;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long unreadCount() {
        // A one-slot array lets the callback hand its result out; null means no answer has arrived
        // yet, which is what await polls.
        final Long[] count = new Long[1];
        ZalroriaApi.getUnreadNotificationsCount().enqueue(new ApiCallback<Long>() {
            @Override
            public void onResult(Long result, boolean success, String error) {
                count[0] = result;
            }
        });
        await(() -> count[0] != null);
        return count[0];
    }

    @Test
    public void showsTheServersNotificationsAndMarksTheNewOnesViewed() {
        View first = row(0);
        assertEquals("New offer at Trattoria Lucca", text(first, R.id.tv_notification_title));
        assertEquals("50% off food from Monday to Thursday.", text(first, R.id.tv_notification_body));
        // Times are relative to now: "2 h" for the newest and "1 d" for the next, from the seed's
        // sent times.
        assertEquals("2 h", text(first, R.id.tv_notification_time));
        // The dot shows on the first bind, before the viewed state comes back.
        assertEquals(View.VISIBLE, first.findViewById(R.id.indicator).getVisibility());
        assertEquals("1 d", text(row(1), R.id.tv_notification_time));
        // the title's letters are spaced by narrowed spaces
        CharSequence title = ((TextView) activity.findViewById(R.id.tvTitle)).getText();
        // Each space carries one ScaleXSpan. A three-letter title spaced as "A B C" has 5
        // characters, and 5 / 2 = 2 spans.
        assertEquals(title.length() / 2, ((Spanned) title).getSpans(0, title.length(), ScaleXSpan.class).length);

        // opening the screen told the server that all five were seen
        await(() -> unreadCount() == 0);
    }

    @Test
    public void tappingALiveNotificationOpensItsVenueOrEvent() {
        // Row 0 opens VenueDetailsActivity for venue 1 with the type "Restaurant".
        row(0).performClick();
        Intent venue = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueDetailsActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals(1, ((Venue) venue.getSerializableExtra("venue_key")).getId());
        assertEquals("Restaurant", venue.getStringExtra("venue_type_key"));

        // Lets the first navigation settle before the second tap.
        idle();
        row(2).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
    }

    @Test
    public void tappingANotLiveNotificationShowsTheMessage() {
        // Row 3 refers to something that is not live, so only a toast appears.
        row(3).performClick();
        assertEquals(activity.getString(R.string.notification_action_stub_venue_not_available),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        // The reload must come after the server has marked them viewed, or the dot could still
        // show.
        await(() -> unreadCount() == 0);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_to_refresh);
        // SwipeRefreshLayout keeps its listener in the private field "mListener"; calling
        // onRefresh on it runs the screen's reload without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // the reloaded rows come back read: no dot
        await(() -> row(0).findViewById(R.id.indicator).getVisibility() == View.GONE);
        // The reload returns the same five rows, not more.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadStopsTheSpinner() {
        // The server is stopped before a second screen opens, so its first load fails.
        backend.server().stop();
        NotificationsActivity offline = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // Any toast shows the failure path ran; its text is not checked.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id.swipe_to_refresh)).isRefreshing());
    }
}
