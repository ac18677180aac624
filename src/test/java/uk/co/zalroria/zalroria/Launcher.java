/*
 * Entry point that runs AppStart through JUnitCore, prints every failure's trace to standard error
 * and exits with 0 on success, 1 otherwise.
 */
package uk.co.zalroria.zalroria;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app: Robolectric has no public way to build its sandbox outside a JUnit runner, so
 * this runs {@link AppStart} through JUnitCore.
 */
public final class Launcher {
    public static void main(String[] args) {
        // Must be set before the runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.aClass(AppStart.class));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Launcher() {
    }
}
