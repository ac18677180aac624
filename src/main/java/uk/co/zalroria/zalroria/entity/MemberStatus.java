/*
 * Four values a member's status can hold, read from the "status" JSON key.
 */
package uk.co.zalroria.zalroria.entity;

public enum MemberStatus {
    Pending,

    Waitlisted,

    Accepted,

    Rejected
}
