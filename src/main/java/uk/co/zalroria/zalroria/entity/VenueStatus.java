/*
 * Three venue states, held in Notification's "status" field.
 */
package uk.co.zalroria.zalroria.entity;

public enum VenueStatus {
    Live,

    NotLive,

    Trial
}
