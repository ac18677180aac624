/*
 * Wraps an Instant so callers can create moments from the clock or from epoch milliseconds and
 * measure spans between them.
 */
package uk;

import java.time.Duration;
import java.time.Instant;

/**
 * A point in time, stored as epoch milliseconds.
 */
public final class Moment {
    private final Instant instant;

    private Moment(Instant instant) {
        this.instant = instant;
    }

    public static Moment now() {
        return new Moment(Instant.now());
    }

    public static Moment ofEpochMilli(long epochMilli) {
        return new Moment(Instant.ofEpochMilli(epochMilli));
    }

    /**
     * now() may hold sub-millisecond precision, which this conversion drops.
     */
    public long toEpochMilli() {
        return instant.toEpochMilli();
    }

    /** The span from this moment to the given end. */
    public Span until(Moment end) {
        // Negative when end is earlier: ofEpochMilli(4000).until(ofEpochMilli(1000)) gives minus
        // three seconds.
        return new Span(Duration.between(instant, end.instant));
    }

    /** The time between two moments. */
    public static final class Span {
        private final Duration duration;

        private Span(Duration duration) {
            this.duration = duration;
        }

        public Duration toDuration() {
            return duration;
        }
    }
}
