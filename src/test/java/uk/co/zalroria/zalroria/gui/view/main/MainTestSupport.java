/*
 * Helpers for the main-screen tests, run on Robolectric's paused main looper. login sends a real
 * API call, then uses await to turn the looper until the callback has stored an answer, and then
 * copies the token and member to where the app reads them. startMain builds on login: it grants
 * location permissions, sets up MainActivity and idles once. page and count read state back from
 * the running activity. await and idle are the only ways these helpers let time pass, so every
 * wait is bounded by await's retry limit.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.state.PreferenceStore;
import auth.AuthTokenHolder;
import callback.ApiCallback;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import zalroria.api.ZalroriaApi;
import uk.co.zalroria.zalroria.ServerRule;

/**
 * The main screen's tests: a member signed in on the backend stand-in (started by ServerRule) as
 * SplashActivity leaves it, MainActivity started as SplashActivity starts it, and waiting on the
 * main looper for the server's answers.
 */
final class MainTestSupport {
    /**
     * The one account both test classes sign in with; the server under ServerRule must know it.
     */
    static final String STANDARD = "standard@zalroria.test";

    private MainTestSupport() {
    }

    /** Logs in and keeps the token and member where the splash screen puts them. */
    static void login(String email) {
        // A one-element array lets the anonymous callback hand its result out; it stays null until
        // an answer arrives, and that null is what await polls.
        final LoginRegisterResponse[] login = new LoginRegisterResponse[1];
        ZalroriaApi.login(new LoginRequest(email, "Password1!")).enqueue(new ApiCallback<LoginRegisterResponse>() {
            @Override
            public void onResult(LoginRegisterResponse result, boolean success, String error) {
                login[0] = result;
            }
        });
        // If no non-null result ever arrives, this loop ends in await's timeout assertion instead
        // of failing at the getToken call below.
        await(() -> login[0] != null);
        // The token goes to both preferences and the in-memory holder, and the member goes to the
        // application, before any activity starts.
        PreferenceStore.getInstance().setAuthToken(login[0].getToken());
        AuthTokenHolder.INSTANCE.setToken(login[0].getToken());
        NightApp.getInstance().setMember(login[0].getMember());
    }

    /** Signs in, grants location, and starts the main screen with the given extras. */
    static ActivityController<MainActivity> startMain(Intent extras) {
        ServerRule.enableClicks();
        login(STANDARD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Null extras are allowed and give an intent with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() moves the activity through create, start and resume; the idle afterwards runs
        // work those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The page fragment of the given class. */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // isInstance also matches subclasses, and the first fragment that matches wins; finding
        // none throws AssertionError, which fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, not as an error.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Runs the main looper (and its clock, for layout frames) until the condition holds; answers
     * from the server arrive from OkHttp's threads.
     */
    static void await(BooleanSupplier condition) {
        // The condition is checked before each round. After 1000 failed rounds, each idling 20 ms
        // of looper time and sleeping 5 ms of real time, the assertion fails. That is at least
        // about five real seconds.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            assertTrue("timed out waiting for the app", tries < 1000);
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test here instead of leaving the wait early.
                throw new AssertionError(e);
            }
        }
        // One more turn after the condition holds runs work the answer posted alongside it.
        idle();
    }

    /** Lets queued work and the next frames run. */
    static void idle() {
        // Moves the paused looper's clock forward 20 ms and runs every task due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
