/*
 * Lets a non-premium member pick a monthly or annual plan and start paying for it. The two plan
 * panels act as a toggle held in the views' activated state. Upgrade reads which panel is active
 * and asks PaymentPresenter for a payment, whose reply opens a Stripe payment sheet. The fragment
 * is both the presenter's view and the sheet's result callback, and the sheet must be built in
 * onCreateView before a presenter reply can present it. A successful card update or payment ends
 * by replacing this screen with SubscriptionDetailsFragment.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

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
import uk.co.zalroria.zalroria.gui.custom.SquareRelativeLayout;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

public class UpgradePremiumFragment extends AbstractTitleBackFragment<PaymentPresenter>
        implements PaymentPresenter.PaymentView, PaymentSheetResultCallback {

    /**
     * Bound from the tvPoundCharacter id; this is the pound sign of the monthly panel and is
     * toggled together with it.
     */
    @BindView(R.id.tvPoundCharacter)
    TextView tvPoundCharacterMonthly;
    @BindView(R.id.tvMonthlyPricing)
    TextView tvMonthlyPricing;
    @BindView(R.id.rlMonthlyPayment)
    SquareRelativeLayout rlMonthlyPayment;
    @BindView(R.id.tvPoundCharAnnually)
    TextView tvPoundCharAnnually;
    @BindView(R.id.rlAnnuallyPayment)
    SquareRelativeLayout rlAnnuallyPayment;
    @BindView(R.id.tvUpgrade)
    TextView tvUpgrade;
    @BindView(R.id.tvAnnuallyPricing)
    TextView tvAnnuallyPricing;

    /**
     * Null until onCreateView creates it.
     */
    private PaymentSheet paymentSheet;

    public static UpgradePremiumFragment newInstance() {
        Bundle args = new Bundle();
        UpgradePremiumFragment fragment = new UpgradePremiumFragment();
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
        return R.layout.fragment_upgrade_premium_membership;
    }

    @Override
    public void showError(String message) {
        showErrorMessage(message);
    }

    /**
     * Shows success and moves to the subscription details screen, which reads the member the
     * presenter has just cached.
     */
    @Override
    public void onPaymentMethodUpdated() {
        showMessage(R.string.success);
        getFragmentManager().
                beginTransaction()
                .replace(R.id.container, SubscriptionDetailsFragment.newInstance(), SubscriptionDetailsFragment.class.getSimpleName())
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

    /**
     * This screen has no cancel action, so a subscription change needs no reaction here.
     */
    @Override
    public void onSubscriptionChanged(boolean isCanceled) {
        // do nothing
    }

    /**
     * Activates the annual panel, its price and its pound sign, and deactivates the monthly trio.
     * This activated state is the only record of the chosen plan, and onUpgradeClicked reads it.
     */
    @OnClick
    public void onAnnuallyPaymentClicked() {
        rlMonthlyPayment.setActivated(false);
        tvMonthlyPricing.setActivated(false);
        tvPoundCharacterMonthly.setActivated(false);

        rlAnnuallyPayment.setActivated(true);
        tvAnnuallyPricing.setActivated(true);
        tvPoundCharAnnually.setActivated(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Prices come from NightApp; if they are not loaded yet, the null pointer is caught and
        // the price views keep their layout text, so the screen still opens.
        try {
            //noinspection ConstantConditions
            tvMonthlyPricing.setText(NightApp.getPremiumPrices().getMonthly());
            tvAnnuallyPricing.setText(NightApp.getPremiumPrices().getAnnual());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Monthly is selected by default each time the view is created, so exactly one panel is
        // active before any tap.
        onMonthlyPaymentClicked();

        // Created during view creation, so it exists before a presenter reply can call
        // presentPaymentSheet.
        paymentSheet = new PaymentSheet(this, this);

        return rootView;
    }

    @OnClick
    public void onMonthlyPaymentClicked() {
        rlMonthlyPayment.setActivated(true);
        tvMonthlyPricing.setActivated(true);
        tvPoundCharacterMonthly.setActivated(true);

        rlAnnuallyPayment.setActivated(false);
        tvAnnuallyPricing.setActivated(false);
        tvPoundCharAnnually.setActivated(false);
    }

    @Override
    public void onPaymentSheetResult(final PaymentSheetResult paymentSheetResult) {
        // On completion the member is refetched and the screen switches to subscription details.
        // If the refetch fails, this screen stays and shows its error. Cancel and failure are
        // only logged.
        if (paymentSheetResult.equals(PaymentSheetResult.Completed.INSTANCE)) {
            showProgressBar();
            ZalroriaApi.fetchCurrent().enqueue(new ApiCallback<Member>() {
                @Override
                public void onResult(Member result, boolean status, String message) {
                    hideProgressBar();
                    // A fragment that has left its activity no longer shows the answer.
                    if (status) {
                        NightApp.getInstance().setMember(result);
                        if (isAdded()) {
                            getParentFragmentManager().beginTransaction()
                                    .replace(R.id.container, SubscriptionDetailsFragment.newInstance(), SubscriptionDetailsFragment.class.getSimpleName())
                                    .commit();
                        }
                    } else if (isAdded()) {
                        showError(message);
                    }
                }
            });
        } else if (paymentSheetResult.equals(PaymentSheetResult.Canceled.INSTANCE)) {
            Logger.log("onPaymentSheetResult: cancel");
        } else {
            Logger.log("onPaymentSheetResult: fail");
        }
    }

    /**
     * The plan comes from the monthly panel's activated state: active means MONTHLY and anything
     * else means ANNUALLY. For example, after a tap on the annual panel the monthly panel is
     * inactive, so ANNUALLY is sent.
     */
    @OnClick
    public void onUpgradeClicked() {
        MembershipRenewalType renewalType = rlMonthlyPayment.isActivated()
                ? MembershipRenewalType.MONTHLY
                : MembershipRenewalType.ANNUALLY;
        presenter.makePayment(renewalType, null);
    }
}
