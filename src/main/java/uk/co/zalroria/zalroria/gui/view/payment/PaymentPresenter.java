/*
 * Drives the premium-membership payment calls for a screen that implements PaymentView. Each
 * public action first checks the network, shows the progress bar and enqueues one API call. When
 * the answer arrives it hides the bar and reports either success or the server's message back to
 * the view. Every callback returns early if the view has been detached, so no view method runs
 * after detach. A successful payment or card update also writes into the member object held by
 * NightApp, which other screens read afterwards.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import com.stripe.android.model.Token;
import com.stripe.android.paymentsheet.PaymentSheet;

import mvp.BasePresenter;
import mvp.BaseView;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.entity.response.MakePaymentResponse;

public class PaymentPresenter extends BasePresenter<PaymentPresenter.PaymentView> {

    /**
     * Callbacks the presenter uses to hand results to the screen; showError receives the message
     * string that comes back with a failed API answer.
     */
    public interface PaymentView extends BaseView {
        void showError(String message);

        void onPaymentMethodUpdated();

        void presentPaymentSheet(String paymentIntentClientSecret, String customerId, String ephemeralKeyClientSecret);

        void onSubscriptionChanged(boolean isCanceled);
    }

    /**
     * Starts a new subscription by asking the server for a payment with the chosen renewal type.
     * The reply carries the payment intent client secret, the member with a Stripe customer id,
     * and the ephemeral key secret, which are the three values the view needs to open the payment
     * sheet.
     */
    public void makePayment(final MembershipRenewalType renewalType, Token token) {
        // When offline, the view is told and nothing is queued, so the progress bar is never shown
        // without a request to hide it.
        if (!isNetworkAvailable()) {
            getView().showNoInternetConnection();
            return;
        }
        getView().showProgressBar();

        ZalroriaApi.makePayment(
                NightApp.getMember().getId(),
                renewalType,
                null,
                null)
                .enqueue(new ApiCallback<MakePaymentResponse>() {
                    @Override
                    public void onResult(MakePaymentResponse result, boolean status, String message) {
                        // The answer can arrive after the screen is gone; returning here keeps
                        // every view call off a detached view.
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().hideProgressBar();

                        // The renewal type chosen on screen is stamped onto the returned member
                        // before that member replaces the cached one in NightApp. Later screens
                        // can then see which plan was picked without another fetch.
                        if (status) {
                            //noinspection ConstantConditions
                            result.getMember().setMembershipRenewalType(renewalType);
                            NightApp.getInstance().setMember(result.getMember());
                            // The sheet is opened with the payment intent secret from the reply
                            // and the member's Stripe customer id; what happens after the member
                            // pays is handled by the view's own sheet result callback.
                            getView().presentPaymentSheet(result.getClientSecret(), result.getMember().getStripeCustomerId(), result.getEphemeralKeySecret());
                        } else {
                            getView().showError(message);
                        }
                    }
                });
    }

    /**
     * Replaces the card on an existing subscription. The server gets the member id, the renewal
     * type, the Stripe token id and the card's last four digits as a string.
     */
    public void updatePaymentMethod(MembershipRenewalType type, final Token token) {
        if (!isNetworkAvailable()) {
            getView().showNoInternetConnection();
            return;
        }
        getView().showProgressBar();

        ZalroriaApi.renewMembership(
                NightApp.getMember().getId(),
                type,
                token.getId(),
                String.valueOf(token.getCard().getLast4()))
                .enqueue(new ApiCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result, boolean status, String message) {
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().hideProgressBar();

                        // Success needs both a true status and a true result; the cached member's
                        // last four digits are then updated so the details screen shows the new
                        // card.
                        if (status && result) {
                            //noinspection ConstantConditions
                            NightApp.getMember().setCardLast4Digits(token.getCard().getLast4());
                            getView().onPaymentMethodUpdated();
                        } else {
                            getView().showError(message);
                        }
                    }
                });
    }

    /**
     * Cancels the given member's subscription. A true status and true result tell the view with
     * isCanceled set to true; anything else shows the server message.
     */
    public void cancelSubscription(int memberId) {
        if (!isNetworkAvailable()) {
            getView().showNoInternetConnection();
            return;
        }
        getView().showProgressBar();

        ZalroriaApi.cancelMembership(memberId).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean result, boolean status, String message) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideProgressBar();
                if (status && result) {
                    getView().onSubscriptionChanged(true);
                } else {
                    getView().showError(message);
                }
            }
        });
    }

    /**
     * Always returns the production Google Pay environment; both payment fragments read it when
     * they build the sheet's Google Pay configuration.
     */
    public PaymentSheet.GooglePayConfiguration.Environment getGooglePayEnvironment() {
        return PaymentSheet.GooglePayConfiguration.Environment.Production;
    }
}
