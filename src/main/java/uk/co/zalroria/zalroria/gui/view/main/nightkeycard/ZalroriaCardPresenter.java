/*
 * Runs the card screen's three server calls, each sent asynchronously with its outcome routed back
 * to the attached view. The first requests a card near the device's last known location, the
 * second fetches the list of card venues, and the third makes a membership payment. Each callback
 * returns early once the view has detached, so a late response never touches a screen that is
 * gone. A successful payment also replaces the app-wide member with the one the server returned,
 * before the view receives the values it needs to present the payment sheet.
 */
package uk.co.zalroria.zalroria.gui.view.main.nightkeycard;

import com.stripe.android.model.Token;
import com.stripe.android.paymentsheet.PaymentSheet;

import java.util.List;

import zalroria.api.ZalroriaApi;
import callback.ApiCallback;
import tracking.LocationTracker;
import mvp.BasePresenter;
import mvp.BaseView;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.entity.response.MakePaymentResponse;
import uk.co.zalroria.zalroria.entity.response.ZalroriaCardResponse;

/**
 * Presenter for the Zalroria card screen. Every call reports back through ZalroriaCardView, and
 * each network call first checks connectivity and shows progress.
 */
class ZalroriaCardPresenter extends BasePresenter<ZalroriaCardPresenter.ZalroriaCardView> {

    public void loadNearbyCards(final int venueId, final String venueType, final String day, final int partySize) {
        if (!isOnline()) {
            getView().showNoConnection();
            return;
        }
        // Without a last known location no request is made and no progress is shown, so the error
        // is reported without a progress indicator to hide.
        if (LocationTracker.getInstance().getLastLocation() != null) {
            getView().showProgress();
            ZalroriaApi.createZalroriaCard(venueId, venueType, day, partySize,
                    LocationTracker.getInstance().getLastLocation().getLatitude(),
                    LocationTracker.getInstance().getLastLocation().getLongitude()).enqueue(new ApiCallback<ZalroriaCardResponse>() {
                @Override
                public void onResult(ZalroriaCardResponse response, boolean success, String errorMessage) {
                    // The view may detach while the request is in flight; returning here skips
                    // every view call, including hideProgress.
                    if (!isViewAttached()) {
                        return;
                    }

                    getView().hideProgress();
                    if (success) {
                        getView().showZalroriaCard(response);
                    } else {
                        getView().showError(errorMessage);
                    }
                }
            });
        } else {
            getView().showError("Current location unavailable");
        }
    }

    public void loadCards() {
        if (!isOnline()) {
            getView().showNoConnection();
            return;
        }
        getView().showProgress();
        // The list is handed to showCards as received; its element type is not checked here.
        ZalroriaApi.getCardVenues().enqueue(new ApiCallback<List>() {
            @Override
            public void onResult(List response, boolean success, String errorMessage) {
                if (!isViewAttached()) {
                    return;
                }

                getView().hideProgress();
                if (success) {
                    getView().showCards(response);
                } else {
                    getView().showError(errorMessage);
                }
            }
        });
    }


    public void makePayment(final MembershipRenewalType renewalType, Token token) {
        if (!isOnline()) {
            getView().showNoConnection();
            return;
        }
        getView().showProgress();
        // The payer is identified by the member currently held by NightApp, so a member must be
        // set before this is called.
        ZalroriaApi.makePayment(NightApp.getMember().getId(), renewalType, null, null).enqueue(new ApiCallback<MakePaymentResponse>() {
            @Override
            public void onResult(MakePaymentResponse response, boolean success, String errorMessage) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideProgress();
                if (success) {
                    // The chosen renewal type is written into the returned user before it is
                    // saved, so the stored user carries it. The customer passed on is that user's
                    // Stripe customer, with the ephemeral key the server made for it.
                    response.getMember().setMembershipRenewalType(renewalType);
                    NightApp.getInstance().setMember(response.getMember());
                    getView().onPaymentSuccess(response.getClientSecret(), response.getMember().getStripeCustomerId(), response.getEphemeralKeySecret());
                } else {
                    // Payment failures go to showPaymentError rather than showError, so the view
                    // can handle them apart from load failures.
                    getView().showPaymentError(errorMessage);
                }
            }
        });
    }


    /**
     * Always reports the production Google Pay environment; no test environment is chosen here.
     */
    public PaymentSheet.GooglePayConfiguration.Environment getGooglePayEnvironment() {
        return PaymentSheet.GooglePayConfiguration.Environment.Production;
    }

    /**
     * Callbacks this presenter drives; showProgress, hideProgress and showNoConnection come from
     * BaseView.
     */
    public interface ZalroriaCardView extends BaseView {

        void showZalroriaCard(ZalroriaCardResponse data);
        void showError(String data);
        void showPaymentError(String data);
        void showCards(List data);
        /**
         * Receives the three values a Stripe PaymentSheet needs: the payment client secret, plus
         * the customer id and ephemeral key secret that identify the customer.
         */
        void onPaymentSuccess(String clientSecret, String customerId, String ephemeralKeySecret);
    }
}
