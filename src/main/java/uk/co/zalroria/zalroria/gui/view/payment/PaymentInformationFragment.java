/*
 * Collects card details, turns them into a Stripe card token and hands it to the PaymentPresenter,
 * either to pay for the plan or to replace the stored payment method. The plan and that choice
 * come in through the arguments and are read in onCreate. Text watchers format the expiry date as
 * MM/YY and the card number in groups of four while the user types, and onClickConfirm checks
 * those shapes before creating the token. The paused flag, set in onPause and cleared in onResume,
 * makes the token callbacks do nothing while the fragment is not resumed. A PaymentSheet can also
 * be presented, and a completed sheet refetches the member before subscription details are shown.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import logging.Logger;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

public class PaymentInformationFragment extends AbstractTitleBackFragment<PaymentPresenter> implements PaymentPresenter.PaymentView, PaymentSheetResultCallback {

    /**
     * When updateKey is true, a confirmed card replaces the payment method instead of paying. Both
     * values are read back in onCreate, so the fragment must be created through this method.
     */
    public static PaymentInformationFragment newInstance(MembershipRenewalType membershipRenewalType, boolean updateKey) {
        Bundle                    args     = new Bundle();
        PaymentInformationFragment fragment = new PaymentInformationFragment();
        args.putSerializable("membershipRenewalType", membershipRenewalType);
        args.putBoolean("updateKey", updateKey);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.etCardNumb)
    EditText etCardNumb;
    @BindView(R.id.etExpiryDate)
    EditText etExpiryDate;
    @BindView(R.id.etCvv)
    EditText etCvv;
    @BindView(R.id.etPostcode)
    EditText etPostcode;


    /**
     * Created in onCreate, so it exists before presentPaymentSheet can be called.
     */
    private PaymentSheet paymentSheet;
    /**
     * True between onPause and onResume. The card token callbacks return early while it is set.
     */
    private boolean paused;
    /**
     * Chooses updatePaymentMethod over makePayment once a token has been created.
     */
    private boolean updateKey;
    private MembershipRenewalType membershipRenewalType;

    @Override
    protected String getTitle() {
        return getString(R.string.payment);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_payment_information;
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter();
    }

    @Override
    public void showError(String error) {
        showErrorMessage(error);
    }

    @Override
    public void onPaymentMethodUpdated() {
        // if success then navigate to subsciption
        showMessage(R.string.success);
        // Replaces the whole container content, this fragment included.
        getFragmentManager().beginTransaction().replace(R.id.container, SubscriptionDetailsFragment.newInstance(), SubscriptionDetailsFragment.class.getSimpleName()).commit();
    }

    /**
     * Builds the configuration from the presenter's Google Pay environment with country "GB" and
     * the customer id and ephemeral key, then presents the intent named by its client secret.
     */
    @Override
    public void presentPaymentSheet(@NonNull String paymentIntentClientSecret, @NonNull String customerId, @NonNull String customerEphemeralKeySecret) {
        PaymentSheet.GooglePayConfiguration googlePayConfiguration = new PaymentSheet.GooglePayConfiguration(presenter.getGooglePayEnvironment(), "GB");
        PaymentSheet.CustomerConfiguration  customerConfiguration  = new PaymentSheet.CustomerConfiguration(customerId, customerEphemeralKeySecret);
        PaymentSheet.Configuration          configuration          = new PaymentSheet.Configuration("Example Store", customerConfiguration, googlePayConfiguration);

        paymentSheet.presentWithPaymentIntent(paymentIntentClientSecret, configuration);
    }

    /**
     * Required by PaymentView; nothing happens on a subscription change here.
     */
    @Override
    public void onSubscriptionChanged(boolean isActive) {
    }

    /**
     * Each check returns on its first failure, so only one message is shown. The card number needs
     * at least four space-separated groups, as the formatter produces, e.g. "1234 5678 9012 3456".
     * The expiry needs a slash, the CVV at least 3 characters and the postcode at least 2.
     */
    @OnClick(R.id.tvConfirm)
    public void onClickConfirm() {
        if (etCardNumb.getText().toString().split(" ").length < 4) {
            showMessage(R.string.please_enter_card_number);
            return;
        }
        String[] splitDate = etExpiryDate.getText().toString().split("/");
        if (splitDate.length < 2) {
            showMessage(R.string.please_enter_card_expiery_date);
            return;
        }

        if (etCvv.getText().length() < 3) {
            showMessage(R.string.please_enter_card_cvv_date);
            return;
        }

        if (etPostcode.getText().length() < 2) {
            showMessage(R.string.please_enter_postal_code);
            return;
        }

        // The expiry is read as a month and a two-digit year with "20" prefixed, e.g. "07/27"
        // gives month 7 and year 2027. Both parts must be digits, or Integer.valueOf throws.
        CardParams cardParams = new CardParams(etCardNumb.getText().toString(), Integer.valueOf(splitDate[0]), Integer.valueOf("20" + splitDate[1]), etCvv.getText().toString());

        // Progress is shown before the asynchronous token request and hidden on error. On success
        // it stays up while the presenter works.
        showProgress();
        // A new Stripe client is built on each confirm with the publishable key from the app-wide
        // PaymentConfiguration, which must already be initialised.
        Stripe stripe = new Stripe(requireContext(), PaymentConfiguration.getInstance(requireContext()).getPublishableKey());
        stripe.createCardToken(cardParams, new ApiResultCallback<Token>() {
            @Override
            public void onSuccess(Token token) {
                onTokenCreated(token);
            }

            @Override
            public void onError(@NonNull Exception e) {
                // While paused, the error is dropped and the progress stays up until onStop hides
                // it.
                if (paused)
                    return;

                hideProgress();
                showErrorMessage(e.getLocalizedMessage());
            }

            // Acts only for a resumed fragment. updateKey decides whether the token replaces the
            // stored payment method or pays for the chosen plan.
            private void onTokenCreated(Token token) {
                if (paused)
                    return;

                if (updateKey) {
                    getPresenter().updatePaymentMethod(membershipRenewalType, token);
                } else {
                    getPresenter().makePayment(membershipRenewalType, token);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must come from newInstance, or getArguments() is null. If no plan was
        // stored, membershipRenewalType stays null.
        membershipRenewalType = (MembershipRenewalType) getArguments().getSerializable("membershipRenewalType");
        updateKey = getArguments().getBoolean("updateKey");
        paymentSheet = new PaymentSheet(this, this);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // formats the expiry date as MM/YY while typing
        etExpiryDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first block runs at lengths 3, 6 and so on and removes a non-digit typed
                // there, e.g. a hand-typed slash turns "12/" back into "12". The second block
                // inserts the slash before a third digit, so "123" becomes "12/3".
                if (s.length() > 0 && (s.length() % 3) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    if (!Character.isDigit(c)) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                if (s.length() > 0 && (s.length() % 3) == 0) {
                    char c = s.charAt(s.length() - 1);
                    if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf('/')).length <= 2) {
                        s.insert(s.length() - 1, String.valueOf('/'));
                    }
                }
            }
        });

        // accepts digits only and groups the card number in blocks of four
        etCardNumb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At lengths 5, 10 and so on a non-digit is removed, and at any other length a
                // non-digit last character is removed too, so only digits can be typed. Each edit
                // made here calls afterTextChanged again, but the new length falls outside the
                // checks, so the calls stop.
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    if (!Character.isDigit(c)) {
                        s.delete(s.length() - 1, s.length());
                    }
                } else if (s.length() > 0 && !Character.isDigit(s.charAt(s.length() - 1))) {
                    s.delete(s.length() - 1, s.length());
                }
                // A digit at a multiple of five gets a space before it: "12345" becomes "1234 5",
                // and "1234 56789" becomes "1234 5678 9".
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    char c = s.charAt(s.length() - 1);
                    if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(' ')).length <= 4) {
                        s.insert(s.length() - 1, String.valueOf(' '));
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onPaymentSheetResult(@NonNull final PaymentSheetResult paymentSheetResult) {
        // A completed payment refetches the member before navigating, a failed refetch shows its
        // error, and cancel or failure is only logged.
        if (paymentSheetResult.equals(PaymentSheetResult.Completed.INSTANCE)) {
            showProgress();
            ZalroriaApi.fetchCurrent().enqueue(new ApiCallback() {
                @Override
                public void onResult(@Nullable Object data, boolean success, @Nullable String error) {
                    hideProgress();
                    // A fragment that has left its activity no longer shows the answer.
                    if (success) {
                        // The member is stored even if the fragment has left, so NightApp holds
                        // the new membership for later screens.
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

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Hides any progress still showing, including progress left by a token callback that returned
     * early while paused.
     */
    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
    }
}
