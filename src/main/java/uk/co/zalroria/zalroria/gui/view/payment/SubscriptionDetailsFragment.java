/*
 * Shows an active subscription's renewal date, price and masked card, and lets the member cancel,
 * change the card, or pay through a Stripe payment sheet. The fragment is both the
 * PaymentPresenter's view and the sheet's result callback. Presenter answers arrive through the
 * PaymentView methods, and sheet outcomes arrive through onPaymentSheetResult. Each success path
 * ends by swapping the container's fragment: either for a fresh instance of this screen, rebuilt
 * from the updated member in NightApp, or for the downgrade screen after a cancel. The sheet is
 * created in onCreateView and must exist before presentPaymentSheet uses it.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalroria.api.ZalroriaApi;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ApiCallback;

import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

import logging.Logger;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

import app.util.DateUtils;
import app.util.DialogHelper;

public class SubscriptionDetailsFragment extends AbstractTitleBackFragment<PaymentPresenter>
        implements PaymentPresenter.PaymentView, PaymentSheetResultCallback {

    /**
     * Built in onCreateView with this fragment as both host and result callback; it is null before
     * that.
     */
    private PaymentSheet paymentSheet;

    @BindView(R.id.tvSubscriptionDescription)
    TextView tvSubscriptionDescription;

    @BindView(R.id.tvCardNumber)
    TextView tvCardNumber;

    @BindView(R.id.tvUpdateDetails)
    TextView tvUpdateDetails;

    /**
     * The arguments bundle is left empty because all the displayed state is read from NightApp.
     */
    public static SubscriptionDetailsFragment newInstance() {
        Bundle args = new Bundle();
        SubscriptionDetailsFragment fragment = new SubscriptionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.premium);
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_subscription_details;
    }

    @Override
    public void showError(String message) {
        showErrorMessage(message);
    }

    /**
     * After a card change the screen is replaced by a new instance, whose onCreateView reads the
     * last four digits the presenter has just cached.
     */
    @Override
    public void onPaymentMethodUpdated() {
        showMessage(R.string.success);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.container, newInstance(), SubscriptionDetailsFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void presentPaymentSheet(String paymentIntentClientSecret, String customerId, String ephemeralKeyClientSecret) {
        PaymentSheet.GooglePayConfiguration googlePayConfiguration =
                new PaymentSheet.GooglePayConfiguration(
                        presenter.getGooglePayEnvironment(), "GB");

        PaymentSheet.CustomerConfiguration customerConfig = new PaymentSheet.CustomerConfiguration(customerId, ephemeralKeyClientSecret);

        PaymentSheet.Configuration configuration = new PaymentSheet.Configuration("Moonpass", customerConfig, googlePayConfiguration);

        paymentSheet.presentWithPaymentIntent(paymentIntentClientSecret, configuration);
    }

    @Override
    public void onSubscriptionChanged(boolean isCanceled) {
        if (isCanceled) {
            NightApp.getMember().setUserCanceledPremiumMembership(true);
        } else {
            NightApp.getMember().setPausedPremiumMembership(true);
        }

        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.container, DowngradePremiumFragment.newInstance(), DowngradePremiumFragment.class.getSimpleName())
                .commit();
    }

    @OnClick
    public void onClickCancelSubscription() {
        // Shows a confirmation dialog with an empty title; only the confirm button sends the
        // cancel request, and the other button just dismisses the dialog.
        DialogHelper.showTwoButtonAlert("",
                getString(R.string.are_you_sure_you_want_to_cancel_your_premium_subscription),
                getString(R.string.yes_cancel),
                getString(R.string.go_back),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the id of the member cached in NightApp at the moment of the tap.
                        getPresenter().cancelSubscription(NightApp.getMember().getId());
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                getActivity());
    }

    @OnClick
    public void onClickUpdateDetails() {
        // The payment-information form is added on top of this screen and placed on the back
        // stack, so pressing back returns here. The form receives the current renewal type and
        // true.
        getParentFragmentManager()
                .beginTransaction()
                .add(R.id.container, PaymentInformationFragment.newInstance(NightApp.getMember().getMembershipRenewalType(), true), DowngradePremiumFragment.class.getSimpleName())
                .addToBackStack(DowngradePremiumFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The text is filled only when the member has a renewal type; otherwise the views keep
        // their layout defaults. The price is the monthly one for MONTHLY and the annual one for
        // any other type. The expiry date is formatted as dd/MM/yyyy in UTC. For example, last
        // four digits 4242 are shown as **** **** **** 4242.
        if (NightApp.getMember().getMembershipRenewalType() != null) {
            String renewalPrice = NightApp.getMember().getMembershipRenewalType() == MembershipRenewalType.MONTHLY
                    ? NightApp.getPremiumPrices().getMonthly()
                    : NightApp.getPremiumPrices().getAnnual();
            tvSubscriptionDescription.setText(String.format(getString(R.string.subscribe_description), DateUtils.formatUtcDate("dd/MM/yyyy", NightApp.getMember().getExpiryDate()), renewalPrice));
            tvCardNumber.setText(String.format("**** **** **** %1$s", NightApp.getMember().getCardLast4Digits()));
        }

        // Created during view creation, so it exists before presentPaymentSheet can be reached
        // from a presenter reply.
        paymentSheet = new PaymentSheet(this, this);

        return rootView;
    }

    @Override
    public void onPaymentSheetResult(final PaymentSheetResult paymentSheetResult) {
        if (paymentSheetResult.equals(PaymentSheetResult.Completed.INSTANCE)) {
            showProgressBar();
            ZalroriaApi.fetchCurrent().enqueue(new ApiCallback<Member>() {
                @Override
                public void onResult(Member result, boolean status, String message) {
                    hideProgressBar();
                    if (status) {
                        NightApp.getInstance().setMember(result);
                        getParentFragmentManager().beginTransaction()
                                .replace(R.id.container, newInstance(), SubscriptionDetailsFragment.class.getSimpleName())
                                .commit();
                    }
                }
            });
        } else if (paymentSheetResult.equals(PaymentSheetResult.Canceled.INSTANCE)) {
            Logger.log("onPaymentSheetResult: cancel");
        } else {
            Logger.log("onPaymentSheetResult: fail");
        }
    }
}
