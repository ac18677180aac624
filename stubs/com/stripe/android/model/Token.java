/*
 * Stand-in for the Stripe SDK's Token model (billing is not rebuilt here): a card token.
 */
package com.stripe.android.model;

/**
 * Holds only id and card; the real Token also has type and livemode.
 */
public class Token {
    private final String id;
    private final Card card;

    public Token(String id, Card card) {
        this.id = id;
        this.card = card;
    }

    public String getId() {
        return id;
    }

    public Card getCard() {
        return card;
    }
}
