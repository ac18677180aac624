/*
 * Boots the app under Robolectric against a locally started BackendServer and walks its screens by
 * hand. run() publishes the server's address in the zalroria.api.url property, launches
 * SplashActivity, then loops: print the current screen's visible texts, pump the main looper until
 * the app starts another activity, print any newly shown dialog, and build that activity itself.
 * The walk ends when no activity is started or after five transitions, and the server is stopped
 * in every case.
 */
package uk.co.zalroria.zalroria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;

/**
 * The app's start, run by {@link Launcher}: the backend stand-in on loopback and the launcher
 * activity under Robolectric, which plays the host: it starts each activity the app asks for and
 * prints what the screen shows. Not a test (Surefire doesn't pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        // Must come before the splash activity is built, since that screen reads the package
        // signature as it starts.
        ServerRule.installSignature();
        // The backend.port system property fixes the port; otherwise 0 is passed and the real port
        // is read back with getPort.
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
        // Set before the launch intent is built, so everything the app does in this run goes to
        // this server.
        System.setProperty("zalroria.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getPort() + "/");
        try {
            // Mirrors a launcher tap: MAIN action with LAUNCHER category, aimed explicitly at
            // SplashActivity.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist before they are printed.
            Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // getLatestDialog keeps returning the same dialog on later rounds, so the last printed
            // one is remembered to avoid printing it again.
            Dialog shown = null;
            // screens counts only activities actually started, so at most five follow the splash
            // screen, six printed in all.
            for (int screens = 0; screens < 5; ) {
                show(activity);
                Intent next = waitForNextActivity();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // isShowing skips a dialog that has already been dismissed.
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
                }
                // No new activity within the wait ends the walk, after the last screen and any
                // dialog are printed.
                if (next == null) {
                    break;
                }
                activity = startActivity(next);
                screens++;
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Each round advances the paused main looper by 100 ms of virtual time, then sleeps 20 ms of
     * real time so network threads can post their answers. After 100 rounds, or on interrupt, it
     * returns null.
     */
    private static Intent waitForNextActivity() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity consumes the intent, so each started activity is seen exactly
            // once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) {
        try {
            // Loads the class named in the intent's component, so the intent must be explicit; a
            // missing class becomes an IllegalStateException that fails the run.
            Class<? extends Activity> type = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity) {
        System.out.println("screen " + activity.getClass().getSimpleName() + ": "
                + texts(activity.getWindow().getDecorView()));
    }

    /** The texts of the visible text views, in layout order. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped with its whole subtree, empty texts
     * are left out, and each text is bracketed with non-breaking spaces turned into plain ones,
     * e.g. "[A] [B] ".
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append("[").append(text.toString().replace('\u00A0', ' ')).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
