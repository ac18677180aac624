/*
 * Stand-in for the Stripe SDK's Card model (billing is not rebuilt here): the card of a token.
 */
package com.stripe.android.model;

/**
 * Only last4 here; the real Card also has brand and expiry.
 */
public class Card {
    private final String last4;

    public Card(String last4) {
        this.last4 = last4;
    }

    public String getLast4() {
        return last4;
    }
}
