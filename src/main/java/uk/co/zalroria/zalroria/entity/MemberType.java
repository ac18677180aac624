/*
 * Two member tiers; Member.isPremium is true only for Premium.
 */
package uk.co.zalroria.zalroria.entity;

public enum MemberType {
    Standard,

    Premium
}
