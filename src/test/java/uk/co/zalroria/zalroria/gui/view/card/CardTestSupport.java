/*
 * Helpers for tests that talk to a running BackendServer. login signs in with the shared password,
 * stores the token in AuthTokenHolder and the member on NightApp, then caches premium prices;
 * fetchMember reads the member back. Both enqueue Retrofit calls and block through await, which
 * runs main-looper tasks until the callback has stored its result. The email constants name
 * accounts the server is expected to know, all using PASSWORD.
 */
package uk.co.zalroria.zalroria.gui.view.card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import auth.AuthTokenHolder;
import callback.ApiCallback;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.PremiumPrices;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import zalroria.api.ZalroriaApi;

/**
 * Shared by the card and payment tests: the backend stand-in on a free loopback port, a signed-in
 * member, and waiting on the main looper for answers.
 */
public final class CardTestSupport {
    public static final String PASSWORD = "Password1!";
    public static final String STANDARD = "standard@zalroria.test";
    public static final String PREMIUM = "premium@zalroria.test";

    private CardTestSupport() {
    }

    /**
     * FileProvider keeps the folders it has read in a static cache, but every Robolectric test has
     * its own data folder: a folder cached by an earlier test would not hold this one's photo.
     */
    public static void forgetFileProviderFolders() {
        try {
            // The private static field sCache is read by reflection; if FileProvider no longer has
            // it, the helper fails with an AssertionError. Call it before the test's first
            // FileProvider lookup.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the app does: token and member kept, premium prices cached. */
    public static Member login(String email) {
        // One-element arrays let the anonymous callback hand its result out, since captured locals
        // must be effectively final.
        final LoginRegisterResponse[] login = new LoginRegisterResponse[1];
        ZalroriaApi.login(new LoginRequest(email, PASSWORD)).enqueue(new ApiCallback<LoginRegisterResponse>() {
            @Override
            public void onResult(LoginRegisterResponse result, boolean success, String error) {
                // Only the result is kept; a failed login leaves it null, so await keeps waiting
                // until its 10 s limit fails the test.
                login[0] = result;
            }
        });
        await(() -> login[0] != null);
        // Done before getPremiumPrices is enqueued, so the token is already held when that request
        // is built.
        AuthTokenHolder.INSTANCE.setToken(login[0].getToken());
        NightApp.getInstance().setMember(login[0].getMember());
        final PremiumPrices[] prices = new PremiumPrices[1];
        ZalroriaApi.getPremiumPrices().enqueue(new ApiCallback<PremiumPrices>() {
            @Override
            public void onResult(PremiumPrices result, boolean success, String error) {
                prices[0] = result;
            }
        });
        await(() -> prices[0] != null);
        // Prices are stored statically on NightApp, while the member goes through getInstance().
        NightApp.setPremiumPrices(prices[0]);
        return login[0].getMember();
    }

    /** The member as the server has it now. */
    public static Member fetchMember() {
        final Member[] member = new Member[1];
        ZalroriaApi.fetchCurrent().enqueue(new ApiCallback<Member>() {
            @Override
            public void onResult(Member result, boolean success, String error) {
                // As with login, a failure or empty body leaves the slot null and await times out.
                member[0] = result;
            }
        });
        await(() -> member[0] != null);
        return member[0];
    }

    /**
     * Runs main-looper tasks one at a time until the condition holds (answers from the server
     * arrive on the main looper from other threads); fails after 10 s.
     */
    public static void await(BooleanSupplier condition) {
        // Deadline in wall-clock time, 10 000 ms from now; the condition is checked first, so one
        // that already holds returns without touching the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < end);
            // An idle looper means the answer is still on another thread, so sleep 5 ms instead of
            // spinning. Otherwise run a single task and recheck, so work queued after the
            // condition is met stays queued.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Lets the looper finish what is queued now (clicks are debounced until it does). */
    public static void idle() {
        // Unlike await, this runs everything queued now and does not wait for tasks posted later.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
