/*
 * Kinds a notification's item can have; the constant name prefixes getOfferReference output.
 */
package uk.co.zalroria.zalroria.entity;

public enum NotificationOfferType {
    Restaurant,
    Bar,
    Access
}
