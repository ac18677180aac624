/*
 * Robolectric tests of how SplashActivity routes on launch, run against the ServerRule backend.
 * Each test first sets up preferences, connectivity or the package's versionName, launches the
 * splash through start(), and then drives the main looper until the splash either starts its next
 * screen or shows a dialog. nextScreen() is the shared wait: it moves the clock forward on every
 * poll, so any delayed navigation or network reply has finished before the assertions run. The
 * session tests get a real token from the backend through token() before the launch, so the splash
 * checks it against the same server.
 */
package uk.co.zalroria.zalroria.gui.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

import app.state.PreferenceStore;
import auth.AuthTokenHolder;
import events.NetworkStateEvent;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.AuthenticateActivity;
import zalroria.api.ZalroriaApi;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A fresh ServerRule wraps every test, so each one runs against the backend that this rule
     * provides.
     */
    @Rule
    public final ServerRule backend = new ServerRule();

    /**
     * Records intents started anywhere in the application: peekNextStartedActivity() leaves the
     * intent queued, while getNextStartedActivity() removes it.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * Changes the installed PackageInfo in place, so the version the splash reads is the one given
     * here; call it before start() or the splash will already have read the old value.
     */
    private static void appVersion(String versionName) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = versionName;
    }

    private ActivityController<SplashActivity> start() {
        // setup() runs create, start and resume, so the splash's startup checks begin before this
        // returns.
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Idles until the splash starts the next screen, and returns its intent. */
    private Intent nextScreen() {
        ServerRule.idleUntil(() -> {
            // Each poll moves the main looper's clock forward two seconds, which lets delayed
            // posts fire as well as the work already queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Uses peek rather than get, so the intent is still queued for the return statement
            // below.
            return app.peekNextStartedActivity() != null;
        });
        return app.getNextStartedActivity();
    }

    /**
     * Logs in synchronously on the test thread with a fixed password and returns the token from
     * the response body; the account must exist on the backend with that password.
     */
    private static String token(String email) throws Exception {
        LoginRequest login = new LoginRequest(email, "Password1!");
        Response<LoginRegisterResponse> answer = ZalroriaApi.login(login).execute();
        return answer.body().getToken();
    }

    @Test
    public void startsWithTheLogoAndGoesToSignInWithoutASession() {
        SplashActivity splash = start().get();
        TextView logo = splash.findViewById(R.id.tvLogoNk);
        assertEquals("z\u00A0a\u00A0l\u00A0r\u00A0o\u00A0r\u00A0i\u00A0a", logo.getText().toString());

        // The preferences hold no token, so the splash goes to sign-in.
        assertEquals(AuthenticateActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aStoredValidTokenResumesTheSession() throws Exception {
        // Initialises the store with the application before any setter writes to it.
        PreferenceStore.getInstance().initDefaultPrefs(RuntimeEnvironment.getApplication());
        PreferenceStore.getInstance().setAuthToken(token("standard@zalroria.test"));
        PreferenceStore.getInstance().setConfirmed(true);
        start();

        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The resumed session loads the member with id 1, the account that the standard address
        // logs into.
        assertEquals(1, uk.co.zalroria.zalroria.NightApp.getMember().getId());
    }

    @Test
    public void aRejectedTokenClearsTheSession() {
        PreferenceStore.getInstance().initDefaultPrefs(RuntimeEnvironment.getApplication());
        // The backend does not recognise this token, so the splash's check fails.
        PreferenceStore.getInstance().setAuthToken("no-such-token");
        PreferenceStore.getInstance().setConfirmed(true);
        start();

        assertEquals(AuthenticateActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The rejected token is removed both from the saved preferences and from the in-memory
        // holder.
        assertNull(PreferenceStore.getInstance().getAuthToken());
        assertNull(AuthTokenHolder.INSTANCE.getToken());
    }

    @Test
    public void anOldVersionMustUpdate() {
        // The test expects 0.9 to be below the minimum version, so the forced-update message
        // appears and no navigation happens.
        appVersion("0.9");
        start();
        // Polls until a dialog exists instead of waiting a fixed time, because the version check
        // depends on a network reply.
        ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_download_new_version),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anOldVersionMustUpdateWhenTheNetworkReturns() {
        appVersion("0.9");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // Keeps the current network so it can be restored after the splash has started offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Signals through NightApp's store that the network has returned; the test expects the
        // update dialog only after these events.
        NightApp.getStore().post(new NetworkStateEvent(true));
        NightApp.getStore().post(new NetworkStateEvent(true));

        ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_download_new_version),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aNewerVersionIsOfferedAndCancelGoesOn() {
        // A version that is behind the latest but still allowed gives the optional update dialog.
        appVersion("1.0.5");
        start();
        ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_version_is_available),
                shadowOf(dialog).getMessage().toString());
        // Cancelling the optional update lets the splash carry on along its normal route, which is
        // sign-in when there is no stored session.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertEquals(AuthenticateActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNetworkDialog() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();

        // No idling happens first, so the network dialog must already be showing once setup()
        // returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_check_your_network_connection),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Three seconds is longer than one nextScreen() poll, which shows the splash does not
        // navigate while it is offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(app.peekNextStartedActivity());
    }
}
