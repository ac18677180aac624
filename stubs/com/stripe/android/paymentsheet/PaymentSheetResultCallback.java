/*
 * Stand-in for the Stripe SDK's PaymentSheetResultCallback (billing is not rebuilt here).
 */
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {
    void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
}
