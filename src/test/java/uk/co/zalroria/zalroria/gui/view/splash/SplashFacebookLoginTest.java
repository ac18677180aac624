/*
 * Robolectric tests of SplashActivity when the session holds a Facebook token and an empty auth
 * token, and of the sign-out done by restartApp. The @Before method resets the in-memory token
 * holder and the preference store, so every test starts as a confirmed account. Each test then
 * stores its own Facebook token and launches the splash. Its Facebook login against ServerRule
 * either reaches MainActivity with a new auth token, or shows the server's error in a toast and
 * goes to sign-in.
 */
package uk.co.zalroria.zalroria.gui.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import app.state.PreferenceStore;
import auth.AuthTokenHolder;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.AuthenticateActivity;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.SignInSupport;

/**
 * The splash's sign-in with a stored Facebook token (job 6 of the sign-in screens) and the
 * sign-out that restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashFacebookLoginTest {
    @Rule
    public final ServerRule backend = new ServerRule();

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** A confirmed account whose session holds only a Facebook token. */
    @Before
    public void facebookSession() {
        // INSTANCE is a singleton that lives for the whole process, so it is cleared here or a
        // token left by an earlier test would still be there.
        AuthTokenHolder.INSTANCE.clear();
        PreferenceStore.getInstance().initDefaultPrefs(RuntimeEnvironment.getApplication());
        // The auth token is set to an empty string rather than left unset; each test then adds its
        // own Facebook token.
        PreferenceStore.getInstance().setAuthToken("");
        PreferenceStore.getInstance().setConfirmed(true);
    }

    @Test
    public void aStoredFacebookTokenLogsInAgain() {
        PreferenceStore.getInstance().setFacebookToken("fb-token-nopassword");
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Waits only for the navigation and does not advance the clock, unlike the nextScreen()
        // wait in the other splash tests.
        ServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The backend links this Facebook token to the member with id 5.
        assertEquals(5, NightApp.getMember().getId());
        String token = PreferenceStore.getInstance().getAuthToken();
        assertFalse(token.isEmpty());
        // The new token from the Facebook login is both saved and placed in the in-memory holder,
        // and the two copies match.
        assertEquals(token, AuthTokenHolder.INSTANCE.getToken());
        assertEquals("fb-token-nopassword", PreferenceStore.getInstance().getFacebookToken());
        // A successful login also loads the premium prices.
        assertTrue(NightApp.getPremiumPrices() != null);
    }

    @Test
    public void anUnknownFacebookTokenShowsTheErrorAndGoesToSignIn() {
        PreferenceStore.getInstance().setFacebookToken("fb-token-nobody");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ServerRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The message shown is the text the server returned for the unknown Facebook token.
        assertEquals("No member is linked to this Facebook account", ShadowToast.getTextOfLatestToast());
        // Lets the pending work after the toast finish before the started intent is read, because
        // navigation follows the error.
        SignInSupport.settle();
        assertEquals(AuthenticateActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signingOutClearsTheSessionAndStartsAgain() {
        PreferenceStore.getInstance().setAuthToken("some-token");
        PreferenceStore.getInstance().setFacebookToken("fb-token-nopassword");
        AuthTokenHolder.INSTANCE.setToken("some-token");
        // Built without setup(), so none of the splash's startup work runs; only restartApp's own
        // effects are tested.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();

        SplashActivity.restartApp(splash);

        assertNull(PreferenceStore.getInstance().getAuthToken());
        assertNull(PreferenceStore.getInstance().getFacebookToken());
        assertNull(AuthTokenHolder.INSTANCE.getToken());
        // Reads intents started from this activity itself; the app restarts by launching the
        // splash again.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
