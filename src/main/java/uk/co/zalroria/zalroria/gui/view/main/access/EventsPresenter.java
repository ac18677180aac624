/*
 * Loads current and past events page by page from ZalroriaApi and keeps the results for each tab.
 * Each tab has its own cursor, which is the id of the last event received. A null cursor asks for
 * the first page, whose answer replaces the stored list; otherwise the answer is appended. locked
 * is set while a request is out, and the view checks it before querying again. refreshEvents
 * resets both cursors and the request date, so later pages of either tab are requested as of that
 * same date.
 */
package uk.co.zalroria.zalroria.gui.view.main.access;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import mainpager.PageState;

import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.request.GetEventsRequest;
import uk.co.zalroria.zalroria.entity.response.EventsResponse;

import mvp.BaseView;

public class EventsPresenter extends PageState<EventsPresenter.EventsView> {
    private Integer pastCursor;
    private Integer currentCursor;
    private List<Event> pastEvents = new ArrayList<>();
    private List<Event> currentEvents = new ArrayList<>();
    /**
     * Sent with every request; only refreshEvents moves it forward, so all pages of one listing
     * share one date.
     */
    private Date lastRequestDate = new Date();

    private GetEventsRequest buildRequest(String query, Date date, Integer cursor, boolean current) {
        // The request takes a past flag, hence the negation.
        return new GetEventsRequest(date, cursor, !current, query);
    }

    private void fetchEvents(String query, boolean current) {
        // Set before the call and cleared in the callback whatever the result.
        this.locked = true;
        ZalroriaApi.getEvents(buildRequest(query, this.lastRequestDate, current ? this.currentCursor : this.pastCursor, current))
                .enqueue(new ApiCallback<EventsResponse>() {
                    @Override
                    public void onResult(EventsResponse data, boolean success, String error) {
                        EventsPresenter.this.locked = false;
                        // The response is routed by the tab captured when the request was made,
                        // not by the tab the view shows now.
                        if (current) handleCurrentResponse(data, success, error);
                        else handlePastResponse(data, success, error);
                    }
                });
    }


    protected void handleCurrentResponse(EventsResponse data, boolean success, String error) {
        // A response that arrives after the view is gone is dropped, but locked has already been
        // cleared.
        if (!isViewAttached()) {
            return;
        }

        if (success) {
            // A set cursor means this response is a further page
            if (currentCursor != null) {
                this.currentEvents.addAll(data.getEvents());
                getView().showMoreEvents(data, true);
            } else {
                // The first page's list is taken as it is, replacing what was stored.
                this.currentEvents = data.getEvents();
                getView().showEvents(data, true);
            }
            // An empty page leaves the cursor where it was. For example, a page ending with the
            // event of id 42 sends 42 as the cursor on the next load.
            if (!data.getEvents().isEmpty()) {
                this.currentCursor = data.getEvents().get(data.getEvents().size() - 1).getId();
            }
            // hasMore is shared by both tabs, so the last response from either one sets it.
            setHasMore(data.getHasMore());
        } else {
            getView().showError(error);
        }
    }

    protected void handlePastResponse(EventsResponse data, boolean success, String error) {
        if (!isViewAttached()) {
            return;
        }

        if (success) {
            if (pastCursor != null) {
                this.pastEvents.addAll(data.getEvents());
                getView().showMoreEvents(data, false);
            } else {
                this.pastEvents = data.getEvents();
                getView().showEvents(data, false);
            }
            if (!data.getEvents().isEmpty()) {
                this.pastCursor = data.getEvents().get(data.getEvents().size() - 1).getId();
            }
            setHasMore(data.getHasMore());
        } else {
            getView().showError(error);
        }
    }

    public void loadEvents(String query, boolean current) {
        // With no connection, no request is made and locked is not set.
        if (!isConnected()) {
            getView().showNoConnection();
            return;
        }

        fetchEvents(query, current);
    }

    public void refreshEvents(String query, boolean current) {
        // Both cursors are reset, not only the requested tab's, so the other tab's next load also
        // starts from its first page.
        this.pastCursor = null;
        this.currentCursor = null;
        // These resets happen before the connection check, so a refresh made while offline still
        // restarts paging.
        this.lastRequestDate = new Date();

        if (!isConnected()) {
            getView().showNoConnection();
            return;
        }

        fetchEvents(query, current);
    }

    public interface EventsView extends BaseView {
        void showEvents(EventsResponse data, boolean isCurrent);
        void showMoreEvents(EventsResponse data, boolean isCurrent);
        void showError(String error);
    }
}
