/*
 * Runs email login end to end on `LoginEmailActivity`. The email is entered first. Only after the
 * server knows it does the password field appear, and the same next arrow then submits the login.
 * The outcome decides the next activity: main, pending or confirm. Helpers chain these steps,
 * waiting on the looper with `ServerRule.idleUntil` until a view changes or an activity is
 * started. `openLogin` clears the shared auth token first, so each test begins logged out.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import app.state.PreferenceStore;
import auth.AuthTokenHolder;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.confirm.ConfirmActivity;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.pending.PendingMembershipActivity;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.SignInSupport;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.reset_password.ResetPasswordActivity;
import zalroria.api.ZalroriaApi;

/**
 * Log in with email (job 2 of the sign-in screens), through the real screens and the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginEmailTest {
    @Rule
    public final ServerRule backend = new ServerRule();

    private LoginEmailActivity activity;

    @Before
    public void openLogin() {
        // `AuthTokenHolder.INSTANCE` is shared across tests, so a token left over from an earlier
        // test would otherwise carry into this one.
        AuthTokenHolder.INSTANCE.clear();
        activity = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
    }

    private TextView field(int id) {
        return activity.findViewById(id);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private ImageView next() {
        return activity.findViewById(R.id.loginEmailNext);
    }

    /**
     * Returns the resource id the view's drawable was created from, which tells the active and
     * inactive arrows apart.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void enterEmail(String email) {
        field(R.id.loginEmailEmailTextInputEditText).setText(email);
        SignInSupport.click(next());
    }

    /**
     * Only continues once the server has recognised the email and the password field has become
     * visible.
     */
    private void passwordStep(String email) {
        enterEmail(email);
        ServerRule.idleUntil(() -> visibility(R.id.loginEmailPasswordTextInputLayout) == View.VISIBLE);
    }

    /**
     * Waits with a peek, so the started intent stays queued, then takes it.
     */
    private Intent logIn(String email, String password) {
        passwordStep(email);
        field(R.id.loginEmailPasswordTextInputEditText).setText(password);
        SignInSupport.click(next());
        ServerRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLoginChoiceOpensEmailLogin() {
        LoginTypeActivity type = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();
        SignInSupport.click(type.findViewById(R.id.loginTypeEmail));
        assertEquals(LoginEmailActivity.class.getName(),
                shadowOf(type).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreationKeepsOneLoginScreen() {
        ActivityController<LoginEmailActivity> controller = Robolectric.buildActivity(LoginEmailActivity.class).setup();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aPresenterWithoutAViewDoesNotCrash() {
        // The presenter here is never attached to a view. Both calls must complete without
        // throwing when their answers find no view.
        LoginPresenter presenter = new LoginPresenter();
        presenter.checkEmail("standard@zalroria.test", "");
        presenter.login(new LoginRequest("standard@zalroria.test", "Password1!"), activity);
    }

    @Test
    public void aValidEmailActivatesTheArrowAndAnInvalidOneSendsNothing() {
        // An address without a top-level domain keeps the white (inactive) arrow. Tapping it stays
        // on the email step and shows no error; a full address switches to `arrow_right`.
        field(R.id.loginEmailEmailTextInputEditText).setText("standard@zalroria");
        assertEquals(R.drawable.white_arrow_right, icon(next()));
        SignInSupport.click(next());
        assertEquals(View.VISIBLE, visibility(R.id.loginEmailEmailTextInputLayout));
        assertEquals(View.GONE, field(R.id.emailExistError).getVisibility());

        field(R.id.loginEmailEmailTextInputEditText).setText("standard@zalroria.test");
        assertEquals(R.drawable.arrow_right, icon(next()));
    }

    @Test
    public void anUnknownEmailShowsThatNoAccountWasFound() {
        // The server's "not found" answer shows the error text and never reveals the password
        // field.
        enterEmail("nobody@zalroria.test");
        ServerRule.idleUntil(() -> field(R.id.emailExistError).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.could_find_your_night_key_account),
                field(R.id.emailExistError).getText().toString());
        assertEquals(View.GONE, visibility(R.id.loginEmailPasswordTextInputLayout));
    }

    @Test
    public void anAcceptedConfirmedMemberLogsInAndReachesMain() {
        // A successful login stores the member on `NightApp`. It saves the token in
        // `PreferenceStore` and sets the same token in `AuthTokenHolder`. It also marks the member
        // confirmed, loads premium prices and finishes this screen.
        Intent next = logIn("standard@zalroria.test", "Password1!");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("standard@zalroria.test", NightApp.getMember().getEmail());
        assertNotNull(PreferenceStore.getInstance().getAuthToken());
        assertEquals(PreferenceStore.getInstance().getAuthToken(), AuthTokenHolder.INSTANCE.getToken());
        assertTrue(PreferenceStore.getInstance().isConfirmed());
        assertNotNull(NightApp.getPremiumPrices());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortPasswordDoesNotLogIn() {
        // A seven-character password keeps the arrow inactive, and tapping it starts nothing.
        passwordStep("standard@zalroria.test");
        field(R.id.loginEmailPasswordTextInputEditText).setText("Passwor");
        assertEquals(R.drawable.white_arrow_right, icon(next()));
        SignInSupport.click(next());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, visibility(R.id.loginEmailPasswordTextInputLayout));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        passwordStep("standard@zalroria.test");
        field(R.id.loginEmailPasswordTextInputEditText).setText("WrongPassword");
        SignInSupport.click(next());
        // The toast text is the server's own message, not an app string.
        ServerRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMemberNotYetAcceptedReachesThePendingScreen() {
        // A member not yet accepted is sent to the pending screen, with the server's status and
        // message under "status_key" and "message_key".
        Intent next = logIn("waitlisted@zalroria.test", "Password1!");

        assertEquals(PendingMembershipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Waitlisted", next.getStringExtra("status_key"));
        assertEquals("You are on our waiting list. We will email you when a place opens up.",
                next.getStringExtra("message_key"));
    }

    @Test
    public void aMemberWithAnUnverifiedEmailReachesConfirmation() throws Exception {
        // The seed's Facebook member gets a password first, so that it can log in by email.
        LoginRequest facebook = new LoginRequest();
        facebook.setFacebookToken("fb-token-nopassword");
        // These calls run synchronously on the test thread. The token is set only so that
        // `setNewPassword` is authorised, then cleared so that the login below starts logged out.
        Response<LoginRegisterResponse> answer = ZalroriaApi.login(facebook).execute();
        AuthTokenHolder.INSTANCE.setToken(answer.body().getToken());
        assertTrue(ZalroriaApi.setNewPassword(new SetNewPassword("Secret123", null, "nopassword@zalroria.test"))
                .execute().isSuccessful());
        AuthTokenHolder.INSTANCE.clear();

        Intent next = logIn("nopassword@zalroria.test", "Secret123");

        // An unverified email sends the member to Confirm, with only the password marked
        // confirmed, and with the member's email and first name.
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(ConfirmActivity.EXTRA_EMAIL_CONFIRMED, true));
        assertTrue(next.getBooleanExtra(ConfirmActivity.EXTRA_PASSWORD_CONFIRMED, false));
        assertEquals("nopassword@zalroria.test", next.getStringExtra(ConfirmActivity.EXTRA_EMAIL));
        assertEquals("Nora", next.getStringExtra(ConfirmActivity.EXTRA_NAME));
    }

    @Test
    public void forgotPasswordOpensResetWithTheEmail() {
        passwordStep("standard@zalroria.test");
        // Forgot password passes the email already entered to the reset screen.
        SignInSupport.click(field(R.id.loginEmailForgetPassword));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("standard@zalroria.test", next.getStringExtra(ResetPasswordActivity.EXTRA_EMAIL));
    }

    @Test
    public void backOnThePasswordStepReturnsToTheEmailStep() {
        passwordStep("standard@zalroria.test");
        // The first back press returns to the email step without finishing; only the second
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.loginEmailEmailTextInputLayout));
        assertEquals(View.GONE, visibility(R.id.loginEmailPasswordTextInputLayout));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmailFromRegistrationOpensOnThePasswordStep() {
        // A bundle under "email_exist" holding an "email" opens the screen straight on the
        // password step, skipping the email check.
        Bundle bundle = new Bundle();
        bundle.putString("email", "standard@zalroria.test");
        Intent intent = new Intent().putExtra("email_exist", bundle);
        LoginEmailActivity opened = Robolectric.buildActivity(LoginEmailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, opened.findViewById(R.id.loginEmailPasswordTextInputLayout).getVisibility());
        assertEquals(View.GONE, opened.findViewById(R.id.loginEmailEmailTextInputLayout).getVisibility());
    }
}
