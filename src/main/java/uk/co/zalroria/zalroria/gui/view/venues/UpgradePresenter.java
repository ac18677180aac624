/*
 * Fetches a venue and starts a membership payment through ZalroriaApi, reporting each outcome to
 * an UpgradeView. Both requests first check the connection, then show loading. Their asynchronous
 * callbacks drop the result if the view has detached; otherwise they hide loading and route to the
 * success or error method. On a successful payment the updated member becomes the app's current
 * member, and the view receives the secrets it needs to present a Stripe PaymentSheet.
 */
package uk.co.zalroria.zalroria.gui.view.venues;

import com.stripe.android.model.Token;
import com.stripe.android.paymentsheet.PaymentSheet;

import callback.ApiCallback;

import mvp.BasePresenter;
import mvp.BaseView;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.entity.response.MakePaymentResponse;

import zalroria.api.ZalroriaApi;

class UpgradePresenter extends BasePresenter<UpgradePresenter.UpgradeView> {

    public interface UpgradeView extends BaseView {

        void showVenue(Venue venue);

        void showVenueError(String reason);

        void showPaymentSuccess(String clientSecret, String customerId, String ephemeralKeySecret);

        void showPaymentError(String reason);
    }

    /**
     * Google Pay is always configured for the production environment.
     */
    public PaymentSheet.GooglePayConfiguration.Environment getGooglePayEnvironment() {
        return PaymentSheet.GooglePayConfiguration.Environment.Production;
    }

    public void loadVenue(Venue venue, String venueType) {

        if (!hasConnection()) {
            getView().showNoConnection();
            return;
        }

        getView().showLoading();

        // Only the venue's id and venueType are sent; showVenue gets the fetched venue, not the
        // one passed in.
        ZalroriaApi.getVenue(venue.getId(), venueType)
            .enqueue(new ApiCallback<Venue>() {

                @Override
                public void onResult(Venue venue, boolean success, String reason) {
                    // A response that arrives after the view detached is discarded without
                    // touching the view.
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    if (success) {
                        getView().showVenue(venue);
                    } else {
                        getView().showVenueError(reason);
                    }
                }
            });
    }

    public void makePayment(MembershipRenewalType renewalType, Token token) {

        if (!hasConnection()) {
            getView().showNoConnection();
            return;
        }

        getView().showLoading();

        // The member id comes from the app's current member and the renewal type is sent, with the
        // last two arguments null.
        ZalroriaApi.makePayment(NightApp.getMember().getId(),
                                        renewalType,
                                        null,
                                        null)
            .enqueue(new ApiCallback<MakePaymentResponse>() {

                @Override
                public void onResult(MakePaymentResponse makePaymentResponse, boolean success, String reason) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    if (success) {
                        // The returned member takes the chosen renewal type before it replaces the
                        // app's current member.
                        makePaymentResponse.getMember().setMembershipRenewalType(renewalType);
                        NightApp.getInstance().setMember(makePaymentResponse.getMember());
                        getView().showPaymentSuccess(makePaymentResponse.getClientSecret(), makePaymentResponse.getMember().getStripeCustomerId(), makePaymentResponse.getEphemeralKeySecret());
                    } else {
                        getView().showPaymentError(reason);
                    }
                }
            });
    }
}
