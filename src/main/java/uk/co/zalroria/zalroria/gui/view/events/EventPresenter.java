/*
 * Drives an event screen from three actions. Each public method checks connectivity, shows
 * progress and fires one asynchronous ZalroriaApi request. When the callback arrives it hides
 * progress and reports success or failure to the EventView. Every callback checks isViewAttached
 * first, because the view may be gone between request and reply.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import java.util.ArrayList;

import callback.ApiCallback;

import mvp.BasePresenter;
import mvp.BaseView;

import uk.co.zalroria.zalroria.entity.Event;

import zalroria.api.ZalroriaApi;

public class EventPresenter extends BasePresenter<EventPresenter.EventView> {
    /**
     * Sends a cancelAttendance request for eventId; on success the view gets showRsvpSuccess,
     * otherwise showError with the callback's message.
     */
    public void rsvp(int eventId) {
        // With no network no request is made and progress is never shown, so no hideProgress call
        // is needed on this path.
        if (!isNetworkAvailable()) {
            this.getView().showNoConnection();
        } else {
            this.getView().showProgress();
            ZalroriaApi.cancelAttendance(eventId).enqueue(new ApiCallback<Boolean>() {
                @Override
                public void onResult(Boolean result, boolean success, String message) {
                    // The reply may arrive after the view detached; in that case the result is
                    // dropped and no view method is called.
                    if (EventPresenter.this.isViewAttached()) {
                        ((EventPresenter.EventView) EventPresenter.this.getView()).hideProgress();
                        if (success) {
                            ((EventPresenter.EventView) EventPresenter.this.getView()).showRsvpSuccess();
                        } else {
                            ((EventPresenter.EventView) EventPresenter.this.getView()).showError(message);
                        }

                    }
                }
            });
        }
    }

    /**
     * Fetches one Event by id and passes it to showEvent; failures go to showError with the
     * callback's message.
     */
    public void loadEvent(int eventId) {
        if (!isNetworkAvailable()) {
            this.getView().showNoConnection();
        } else {
            this.getView().showProgress();
            ZalroriaApi.getEvent(eventId).enqueue(new ApiCallback<Event>() {
                @Override
                public void onResult(Event result, boolean success, String message) {
                    if (EventPresenter.this.isViewAttached()) {
                        ((EventPresenter.EventView) EventPresenter.this.getView()).hideProgress();
                        if (success) {
                            ((EventPresenter.EventView) EventPresenter.this.getView()).showEvent(result);
                        } else {
                            ((EventPresenter.EventView) EventPresenter.this.getView()).showError(message);
                        }

                    }
                }
            });
        }
    }

    /**
     * Posts a reservation for eventId and reports the server's result string through
     * showInviteSuccess, or the message through showInviteError.
     */
    public void sendInvitations(int eventId) {
        // Returns without any feedback when no view is attached, so no request is made.
        if (!this.isViewAttached()) {
            return;
        }
        if (!isNetworkAvailable()) {
            this.getView().showNoConnection();
        } else {
            this.getView().showProgress();
            // Sends an empty guest list for this event.
            ZalroriaApi.makeReservation(eventId, new ArrayList()).enqueue(new ApiCallback<String>() {
                @Override
                public void onResult(String result, boolean success, String message) {
                    if (EventPresenter.this.isViewAttached()) {
                        ((EventPresenter.EventView) EventPresenter.this.getView()).hideProgress();
                        if (success) {
                            ((EventPresenter.EventView) EventPresenter.this.getView()).showInviteSuccess(result);
                        } else {
                            ((EventPresenter.EventView) EventPresenter.this.getView()).showInviteError(message);
                        }

                    }
                }
            });
        }
    }

    /**
     * Callbacks the presenter calls on the screen, in addition to those inherited from BaseView
     * such as progress and no-connection.
     */
    public interface EventView extends BaseView {
        void showError(String err);

        void showEvent(Event event);

        void showRsvpSuccess();

        void showInviteError(String msg);

        void showInviteSuccess(String msg);
    }
}
