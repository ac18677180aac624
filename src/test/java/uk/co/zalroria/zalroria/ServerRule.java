/*
 * JUnit rule around each test: before() resets Butterknife's click flag, gives the app package a
 * signature, starts BackendServer on port 0 and publishes its address in zalroria.api.url; after()
 * stops the server and clears the property. Tests reach the server through server(). The static
 * helpers are also used without the rule, by AppStart and the card tests.
 */
package uk.co.zalroria.zalroria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Starts the backend stand-in on a free loopback port for one test and points the app at it.
 */
public class ServerRule extends ExternalResource {
    /**
     * Assigned only in before(), so it is null until the rule has started.
     */
    private BackendServer server;

    public BackendServer server() {
        return server;
    }

    /**
     * Plays Android's part for the installed app: its package carries a signature (SplashActivity
     * logs its key hash).
     */
    public static void installSignature() {
        Context app = RuntimeEnvironment.getApplication();
        // Writes into Robolectric's mutable package info for the app's own package, replacing any
        // signatures with this single one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("5a4c52")};
    }

    /**
     * Butterknife's click listeners share one static "enabled" flag that a main-looper post sets
     * again after each click; a test that ended before that post ran leaves it off for the next.
     */
    public static void enableClicks() {
        try {
            // Looked up by name, so a Butterknife version without this private field fails here
            // with an AssertionError rather than silently.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so the instance argument is null.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void before() {
        enableClicks();
        installSignature();
        // Port 0 leaves the choice to the server; the URL below uses the port it actually bound.
        server = BackendServer.start(0);
        System.setProperty("zalroria.api.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared so a later test without the rule does not reach a stopped server.
        System.clearProperty("zalroria.api.url");
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Counted, not timed: Robolectric's clock stands still while the looper is paused.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            // After 2001 failed checks, with 5 ms sleeps that is roughly 10 s of real time, the
            // wait fails.
            if (tries > 2000) {
                throw new AssertionError("timed out waiting for the app");
            }
            // idle runs only what is queued now; the sleep then gives background threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
