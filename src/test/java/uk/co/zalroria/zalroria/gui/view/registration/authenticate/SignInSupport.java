package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Small helpers for the sign-in screen tests.
 */
public final class SignInSupport {
    private SignInSupport() {
    }

    /**
     * Butterknife's click listeners share one static "enabled" flag that a main-looper post sets
     * again after each click; a test that ended before that post ran leaves it off for the next.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper for half a second of real time, so that an answer the server may be
     * sending has arrived; for checking that something did not happen.
     */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view and runs what the tap queued on the main looper. */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
