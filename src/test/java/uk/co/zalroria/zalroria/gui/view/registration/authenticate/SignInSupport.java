/*
 * Shared helpers for the sign-in screen tests. One taps a view and then runs the main looper's
 * queue. The other keeps the main looper running for a while so that late server answers can be
 * shown not to arrive.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import uk.co.zalroria.zalroria.ServerRule;


/**
 * Small helpers for the sign-in screen tests.
 */
public final class SignInSupport {
    private SignInSupport() {
    }

    /**
     * Runs the main looper for half a second of real time, so that an answer the server may be
     * sending has arrived; for checking that something did not happen.
     */
    public static void settle() {
        // Runs 50 rounds. Each round advances the looper clock by 100 ms, running posts delayed up
        // to 5 s of looper time, then sleeps 10 ms of real time so answers from other threads can
        // arrive.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of ending the wait early unnoticed.
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view and runs what the tap queued on the main looper. */
    public static void click(View view) {
        // `performClick` returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
