/*
 * Handles the data for the guest-list screen. It holds the Event set by the fragment, exposes its
 * per-member guest limit, loads the member's existing reservation and submits guest names as a
 * reservation. Both requests are asynchronous ZalroriaApi calls that show progress, then on reply
 * hide it and pass the result to the InviteGuestsView. A reply is dropped if the view has
 * detached.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import java.util.List;

import callback.ApiCallback;

import mvp.BasePresenter;
import mvp.BaseView;

import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.EventReservation;

import zalroria.api.ZalroriaApi;

public class InviteGuestsPresenter extends BasePresenter<InviteGuestsPresenter.InviteGuestsView> {

    /**
     * Null until setEvent; every other method dereferences it.
     */
    private Event event;

    public int getGuestLimit() {
        // Maximum guests one member may bring; the fragment uses it as the top of its count
        // options.
        return this.event.getMaxNumberOfGuestPerUser();
    }

    public void loadReservation() {
        // With no attached view no request is sent and nothing is reported.
        if (!this.isViewAttached()) {
            return;
        }
        if (!isNetworkAvailable()) {
            this.getView().showNoConnection();
        } else {

            this.getView().showProgress();
            // The reply goes to showReservation on success, or to showLoadError with the
            // callback's message otherwise.
            ZalroriaApi.getEventReservation(event.getId())
                    .enqueue(new ApiCallback<EventReservation>() {
                        @Override
                        public void onResult(EventReservation result, boolean success, String message) {
                            if (!InviteGuestsPresenter.this.isViewAttached()) {
                                return;
                            }

                            ((InviteGuestsView) InviteGuestsPresenter.this.getView()).hideProgress();
                            if (success) {
                                ((InviteGuestsView) InviteGuestsPresenter.this.getView()).showReservation(result);
                            } else {
                                ((InviteGuestsView) InviteGuestsPresenter.this.getView()).showLoadError(message);
                            }

                        }
                    });
        }
    }

    /**
     * Sends guests as the reservation's names; an empty list is passed through unchanged.
     */
    public void sendGuestNames(List guests) {
        if (!this.isViewAttached()) {
            return;
        }
        if (!isNetworkAvailable()) {
            this.getView().showNoConnection();
        } else {
            this.getView().showProgress();
            // On success the server's result text goes to onGuestsSubmitted; on failure the
            // message goes to showSubmitError.
            ZalroriaApi.makeReservation(event.getId(), guests).enqueue(
                    new ApiCallback<String>() {
                        @Override
                        public void onResult(String result, boolean success, String message) {
                            if (!InviteGuestsPresenter.this.isViewAttached()) {
                                return;
                            }

                            ((InviteGuestsView) InviteGuestsPresenter.this.getView()).hideProgress();
                            if (success) {
                                ((InviteGuestsView) InviteGuestsPresenter.this.getView()).onGuestsSubmitted(result);
                            } else {
                                ((InviteGuestsView) InviteGuestsPresenter.this.getView()).showSubmitError(message);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Screen callbacks beyond BaseView; separate error methods let the fragment tell load failures
     * from submit failures.
     */
    public interface InviteGuestsView extends BaseView {
        void showLoadError(String err);

        void showSubmitError(String err);

        void onGuestsSubmitted(String msg);

        void showReservation(EventReservation rsvp);
    }

    /**
     * Must be called before any other method; the fragment sets it first in onCreateView.
     */
    public void setEvent(Event event) {
        this.event = event;
    }

}
