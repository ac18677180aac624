/*
 * Lets a premium member pick a monthly or annual renewal plan and pay for it through the Stripe
 * PaymentSheet. When the view is created, the plan tiles are preselected from the member's current
 * renewal type, filled with prices held by NightApp, and the expiry date is shown. A tap on
 * Continue passes the chosen plan to the PaymentPresenter with no card token. The PaymentView
 * methods take it from there: presentPaymentSheet opens the sheet, and onPaymentSheetResult
 * reloads the member after a completed payment before swapping in SubscriptionDetailsFragment.
 * Which plan is chosen lives only in the views' activated flags.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import logging.Logger;

import app.util.DateUtils;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.gui.custom.SquareRelativeLayout;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

public class DowngradePremiumFragment extends AbstractTitleBackFragment<PaymentPresenter> implements PaymentPresenter.PaymentView, PaymentSheetResultCallback {

    /**
     * Monthly plan tile. Its activated flag, switched together with the two monthly text views, is
     * the only record of which plan is selected, and onUpgradeClicked reads it.
     */
    @BindView(R.id.rlMonthlyPayment)
    SquareRelativeLayout rlMonthlyPayment;
    @BindView(R.id.tvPoundCharacter)
    TextView tvPoundCharacterMonthly;
    @BindView(R.id.tvMonthlyPricing)
    TextView tvMonthlyPricing;
    @BindView(R.id.tvPoundCharAnnually)
    TextView tvPoundCharAnnually;
    @BindView(R.id.tvContinue)
    TextView tvContinue;
    @BindView(R.id.tvAnnuallyPricing)
    TextView tvAnnuallyPricing;
    @BindView(R.id.tvExpiryDateDesc)
    TextView tvExpiryDateDesc;
    @BindView(R.id.rlAnnuallyPayment)
    SquareRelativeLayout rlAnnuallyPayment;

    /**
     * Built at the end of onCreateView and used by presentPaymentSheet, so the sheet can only be
     * shown after the view has been created.
     */
    private PaymentSheet paymentSheet;

    /**
     * The arguments bundle is empty, and the fragment reads everything it needs from NightApp.
     */
    public static DowngradePremiumFragment newInstance() {

        Bundle args = new Bundle();

        DowngradePremiumFragment fragment = new DowngradePremiumFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.premium);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_downgrade_premium;
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter();
    }

    @Override
    public void showError(String error) {
        showErrorMessage(error);
    }

    /**
     * PaymentView callback: confirms success and replaces the whole R.id.container content, this
     * fragment included, with the subscription details screen.
     */
    @Override
    public void onPaymentMethodUpdated() {
        showMessage(R.string.success);
        getParentFragmentManager().beginTransaction().replace(R.id.container, SubscriptionDetailsFragment.newInstance(), SubscriptionDetailsFragment.class.getSimpleName()).commit();
    }

    /**
     * Builds the sheet configuration from the presenter's Google Pay environment with country code
     * "GB" and the customer's id and ephemeral key. It then presents the payment intent named by
     * its client secret, and the outcome arrives in onPaymentSheetResult.
     */
    @Override
    public void presentPaymentSheet(@NonNull String paymentIntentClientSecret, @NonNull String customerId, @NonNull String customerEphemeralKeySecret) {
        PaymentSheet.GooglePayConfiguration googlePayConfiguration = new PaymentSheet.GooglePayConfiguration(presenter.getGooglePayEnvironment(), "GB");
        PaymentSheet.CustomerConfiguration  customerConfiguration  = new PaymentSheet.CustomerConfiguration(customerId, customerEphemeralKeySecret);
        PaymentSheet.Configuration          configuration          = new PaymentSheet.Configuration("Example Store", customerConfiguration, googlePayConfiguration);

        paymentSheet.presentWithPaymentIntent(paymentIntentClientSecret, configuration);
    }

    /**
     * Required by PaymentView; this screen does nothing when the subscription changes.
     */
    @Override
    public void onSubscriptionChanged(boolean isActive) {
    }

    /**
     * Selects the annual plan by switching the monthly tile and texts off and the annual ones on,
     * so exactly one plan is active at a time. onMonthlyPaymentClicked is the mirror image.
     */
    @OnClick(R.id.rlAnnuallyPayment)
    public void onAnnuallyPaymentClicked() {
        rlMonthlyPayment.setActivated(false);
        tvMonthlyPricing.setActivated(false);
        tvPoundCharacterMonthly.setActivated(false);

        rlAnnuallyPayment.setActivated(true);
        tvAnnuallyPricing.setActivated(true);
        tvPoundCharAnnually.setActivated(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Preselects the member's current plan: MONTHLY selects the monthly tile, and any other
        // renewal type, null included, selects the annual one. NightApp.getMember() must not be
        // null here.
        if (NightApp.getMember().getMembershipRenewalType() == MembershipRenewalType.MONTHLY) {
            onMonthlyPaymentClicked();
        } else {
            onAnnuallyPaymentClicked();
        }

        // Each price is written only when known. A missing price object, or a null monthly or
        // annual value, leaves the layout's own text in place.
        if (NightApp.getPremiumPrices() != null) {
            if (NightApp.getPremiumPrices().getMonthly() != null) {
                tvMonthlyPricing.setText(NightApp.getPremiumPrices().getMonthly());
            }
            if (NightApp.getPremiumPrices().getAnnual() != null) {
                tvAnnuallyPricing.setText(NightApp.getPremiumPrices().getAnnual());
            }
        }

        // The member's expiry date is formatted with the dd/MM/yyyy pattern and substituted into
        // the format placeholder of the description string.
        tvExpiryDateDesc.setText(String.format(getString(R.string.expire_premium_membership_desc), DateUtils.formatUtcDate("dd/MM/yyyy", NightApp.getMember().getExpiryDate())));

        // The fragment serves as both the host and the result callback of the sheet.
        paymentSheet = new PaymentSheet(this, this);
        return rootView;
    }

    @OnClick(R.id.rlMonthlyPayment)
    public void onMonthlyPaymentClicked() {
        rlMonthlyPayment.setActivated(true);
        tvMonthlyPricing.setActivated(true);
        tvPoundCharacterMonthly.setActivated(true);

        rlAnnuallyPayment.setActivated(false);
        tvAnnuallyPricing.setActivated(false);
        tvPoundCharAnnually.setActivated(false);
    }

    @Override
    public void onPaymentSheetResult(@NonNull final PaymentSheetResult paymentSheetResult) {
        // Completed and Canceled are compared against the library's single instances. Any other
        // result reaches the last branch and is only logged.
        if (paymentSheetResult.equals(PaymentSheetResult.Completed.INSTANCE)) {
            showProgress();
            // After a completed payment, the current member is fetched again so NightApp holds the
            // new membership before subscription details are shown. If the fetch fails, the
            // progress is hidden and the screen stays, showing the error.
            ZalroriaApi.fetchCurrent().enqueue(new ApiCallback() {
                @Override
                public void onResult(@Nullable Object data, boolean success, @Nullable String error) {
                    hideProgress();
                    // A fragment that has left its activity no longer shows the answer.
                    if (success) {
                        NightApp.getInstance().setMember((Member) data);
                        if (isAdded()) {
                            getParentFragmentManager().beginTransaction().replace(R.id.container, SubscriptionDetailsFragment.newInstance(), SubscriptionDetailsFragment.class.getSimpleName()).commit();
                        }
                    } else if (isAdded()) {
                        showError(error);
                    }
                }
            });
        } else if (paymentSheetResult.equals(PaymentSheetResult.Canceled.INSTANCE)) {
            Logger.log("onPaymentSheetResult: cancel");
        } else {
            Logger.log("onPaymentSheetResult: fail");
        }
    }
    @OnClick(R.id.tvContinue)
    public void onUpgradeClicked() {

        // The plan sent is taken from the monthly tile: activated means MONTHLY, otherwise
        // ANNUALLY.
        MembershipRenewalType membershipRenewalType = rlMonthlyPayment.isActivated() ? MembershipRenewalType.MONTHLY : MembershipRenewalType.ANNUALLY;
        // ignore taps while a request is still running
        if (((BaseActivity) getActivity()).progressBar.getVisibility() != View.VISIBLE) {

            // No card token is collected on this screen, so null is passed. The progress check
            // above requires the host to be a BaseActivity, or the cast fails.
            presenter.makePayment(membershipRenewalType, null);
        }

    }
}
