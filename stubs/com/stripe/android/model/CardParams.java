/*
 * Stand-in for the Stripe SDK's CardParams (billing is not rebuilt here): the card to tokenize.
 */
package com.stripe.android.model;

/**
 * Holds only number, expiry and CVC; the real class also accepts name and address.
 */
public class CardParams {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;

    public CardParams(String number, int expMonth, int expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public String getNumber() {
        return number;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public String getCvc() {
        return cvc;
    }
}
