/*
 * Stand-in for the Stripe SDK's Stripe client (billing is not rebuilt here). It checks the card the
 * way Stripe would (number by Luhn, expiry not past, 3-4 digit CVC) and answers unpaid: every card
 * is declined, unless a test's own call has set the stand-in paid (setPaidForTests). Answers arrive
 * on the main looper, as the real client's do.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

import java.util.Calendar;
import java.util.UUID;

public class Stripe {
    private static volatile boolean paid;

    private final String publishableKey;

    /**
     * The context is ignored and the key is not checked here. The real client's constructor throws
     * IllegalArgumentException on a blank or secret key, while this stub reports a blank key
     * later, through createCardToken's onError.
     */
    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    /**
     * Test hook: true makes valid cards get a token and payment sheets complete. Off by default.
     */
    public static void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
    }

    public static boolean isPaidForTests() {
        return paid;
    }

    /**
     * Nothing is sent over the network here. The real client posts the card to Stripe's API, and
     * the checks below only imitate the answers that API gives.
     */
    public void createCardToken(CardParams cardParams, final ApiResultCallback<? super Token> callback) {
        final Exception error;
        final Token token;
        String number = cardParams.getNumber() == null ? "" : cardParams.getNumber().replace(" ", "");
        if (publishableKey == null || publishableKey.isEmpty()) {
            error = new IllegalArgumentException("Invalid Publishable Key: You must use a valid Stripe API key to make a Stripe API request.");
            token = null;
        } else if (!isValidNumber(number)) {
            error = new Exception("Your card number is incorrect.");
            token = null;
        } else if (!isValidExpiry(cardParams.getExpMonth(), cardParams.getExpYear())) {
            error = new Exception("Your card's expiration date is invalid.");
            token = null;
        } else if (cardParams.getCvc() == null || !cardParams.getCvc().matches("\\d{3,4}")) {
            error = new Exception("Your card's security code is invalid.");
            token = null;
        } else if (!paid) {
            error = new Exception("Your card was declined.");
            token = null;
        } else {
            error = null;
            token = new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24),
                    new Card(number.substring(number.length() - 4)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    callback.onSuccess(token);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    private static boolean isValidNumber(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private static boolean isValidExpiry(int month, int year) {
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && month >= thisMonth);
    }
}
