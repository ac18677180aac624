/*
 * Marks which kind of source a card was built from. Event.toCardData sets EVENT.
 */
package uk.co.zalroria.zalroria.entity;

public enum CardType {
    VENUE, EVENT
}
