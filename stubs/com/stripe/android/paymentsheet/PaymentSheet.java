/*
 * Stand-in for the Stripe SDK's PaymentSheet (billing is not rebuilt here). It checks what it is
 * given as the real sheet does (a payment intent client secret, a merchant name, the customer's id
 * and ephemeral key) and answers unpaid: a valid sheet ends Canceled, a bad one Failed. Only after a
 * test's own call (Stripe.setPaidForTests) does a valid sheet end Completed. The result arrives on
 * the main looper, as the real sheet's activity result does.
 */
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.Stripe;

public class PaymentSheet {
    private final PaymentSheetResultCallback callback;

    /**
     * The fragment is ignored here. The real sheet registers an activity-result launcher on it, so
     * it must be built before the fragment starts.
     */
    public PaymentSheet(Fragment fragment, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    /**
     * No sheet is shown and nothing is charged here. The real call opens the payment UI, and the
     * user's actions decide the result.
     */
    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        final PaymentSheetResult result;
        if (paymentIntentClientSecret == null || !paymentIntentClientSecret.matches("pi_[^_]+_secret_.+")) {
            result = new PaymentSheetResult.Failed(new IllegalArgumentException("The PaymentIntent client_secret is invalid."));
        } else if (configuration == null || isBlank(configuration.merchantDisplayName)) {
            result = new PaymentSheetResult.Failed(new IllegalArgumentException("A merchant display name is required."));
        } else if (configuration.customer != null
                && (isBlank(configuration.customer.id) || isBlank(configuration.customer.ephemeralKeySecret))) {
            result = new PaymentSheetResult.Failed(new IllegalArgumentException("The customer's id and ephemeral key are required."));
        } else if (Stripe.isPaidForTests()) {
            result = PaymentSheetResult.Completed.INSTANCE;
        } else {
            result = PaymentSheetResult.Canceled.INSTANCE;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPaymentSheetResult(result);
            }
        });
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static class Configuration {
        final String merchantDisplayName;
        final CustomerConfiguration customer;
        /**
         * Stored but never read here, so Google Pay is never offered, unlike the real sheet.
         */
        final GooglePayConfiguration googlePay;

        public Configuration(String merchantDisplayName, CustomerConfiguration customer,
                             GooglePayConfiguration googlePay) {
            this.merchantDisplayName = merchantDisplayName;
            this.customer = customer;
            this.googlePay = googlePay;
        }
    }

    public static class CustomerConfiguration {
        final String id;
        final String ephemeralKeySecret;

        public CustomerConfiguration(String id, String ephemeralKeySecret) {
            this.id = id;
            this.ephemeralKeySecret = ephemeralKeySecret;
        }
    }

    public static class GooglePayConfiguration {
        final Environment environment;
        final String countryCode;

        public GooglePayConfiguration(Environment environment, String countryCode) {
            this.environment = environment;
            this.countryCode = countryCode;
        }

        public enum Environment {
            Production, Test
        }
    }
}
