/*
 * Checks the paging state the venue and event presenters keep, with no screen attached. Each test
 * logs in and attaches a proxy view that records every call. It then fires requests and waits
 * until the recorded call count reaches an exact number. It checks the method name and first
 * argument of that last call against the presenter's page and has-more flags. The item counts (5
 * then 2, a West filter giving 2, past events giving 3) depend on the data the ServerRule server
 * returns.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.zalroria.zalroria.gui.view.main.MainTestSupport.await;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.enums.LondonLocation;
import uk.co.zalroria.zalroria.entity.response.EventsResponse;
import uk.co.zalroria.zalroria.entity.response.VenuesResponse;
import uk.co.zalroria.zalroria.gui.view.main.access.EventsPresenter;
import venuelist.VenuesPresenter;
import venuelist.VenuesView;

/**
 * How the lists page through the server's answers, with the presenters on a recording view.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingRulesTest {
    /**
     * A fresh backend for each test.
     */
    @Rule
    public final ServerRule backend = new ServerRule();

    /** Every call the presenter makes on its view, as method name and first argument. */
    private final List<Object[]> calls = new ArrayList<>();

    /**
     * Works for any interface type. The handler returns null for every method, so it only suits
     * views whose methods return void or an object, because a primitive return would throw
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            // Only the first argument is kept, and it is null for methods with no arguments.
            calls.add(new Object[] {method.getName(), args == null ? null : args[0]});
            return null;
        });
    }

    /**
     * Waits for exactly this many calls. If the presenter makes an extra view call, the count can
     * jump past size and the wait then times out.
     */
    private Object[] lastCall(int size) {
        await(() -> calls.size() == size);
        return calls.get(size - 1);
    }

    @Test
    public void venuePagesCountFromZeroUntilTheServerHasNoMore() {
        MainTestSupport.login(MainTestSupport.STANDARD);
        VenuesPresenter presenter = new VenuesPresenter(true);
        presenter.attachView(view(VenuesView.class));

        presenter.refreshVenues("", 0, LondonLocation.ANY, null);
        Object[] first = lastCall(1);
        assertEquals("showVenues", first[0]);
        // Seven venues in all: page 0 holds 5 and reports more, page 1 holds 2 and reports none.
        assertEquals(5, ((VenuesResponse) first[1]).getItems().size());
        assertEquals(0, presenter.getPage());
        assertTrue(presenter.hasMoreVenues());

        presenter.loadMoreVenues("", 0, LondonLocation.ANY, null);
        Object[] second = lastCall(2);
        assertEquals("showMoreVenues", second[0]);
        assertEquals(2, ((VenuesResponse) second[1]).getItems().size());
        assertEquals(1, presenter.getPage());
        assertFalse(presenter.hasMoreVenues());

        // a refresh starts again at page 0, with the filters sent along
        presenter.refreshVenues("", 0, LondonLocation.WEST, null);
        Object[] west = lastCall(3);
        assertEquals("showVenues", west[0]);
        assertEquals(2, ((VenuesResponse) west[1]).getItems().size());
        assertEquals(0, presenter.getPage());
    }

    @Test
    public void eventPagesFollowTheLastEventAndEachTabAsksForItsOwnKind() {
        MainTestSupport.login(MainTestSupport.STANDARD);
        EventsPresenter presenter = new EventsPresenter();
        presenter.attachView(view(EventsPresenter.EventsView.class));

        // The true flag selects one kind of event; the refresh with false below asks for the other
        // tab's kind.
        presenter.refreshEvents("", true);
        // a copy: the presenter appends later pages to the list it was given
        List<Event> current = new ArrayList<>(((EventsResponse) lastCall(1)[1]).getEvents());
        assertEquals(5, current.size());
        assertTrue(presenter.hasMore());
        assertFalse(presenter.isLocked());

        // The loop below checks that none of the 2 new events repeats an id from the first 5, so
        // the next page starts after the last event shown.
        presenter.loadEvents("", true);
        Object[] more = lastCall(2);
        assertEquals("showMoreEvents", more[0]);
        List<Event> rest = ((EventsResponse) more[1]).getEvents();
        assertEquals(2, rest.size());
        assertFalse(presenter.hasMore());
        for (Event event : rest) {
            assertFalse(current.stream().anyMatch(e -> e.getId() == event.getId()));
        }

        // The other tab gives 3 events, with "Spring Launch" first in the server's order.
        presenter.refreshEvents("", false);
        Object[] past = lastCall(3);
        assertEquals("showEvents", past[0]);
        List<Event> over = ((EventsResponse) past[1]).getEvents();
        assertEquals(3, over.size());
        assertEquals("Spring Launch", over.get(0).getName());
    }
}
