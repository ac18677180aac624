/*
 * Drives ConfirmActivity's fragments against BackendServer. A member with no password, logged in
 * by token, starts on CreateEmailFragment; a new email leads to ConfirmCodeFragment and then
 * CreatePasswordFragment, while a kept email goes straight to the password. Finishing shows a
 * thanks dialog whose button opens MainActivity. Setup logs in synchronously, stores the token in
 * both PreferenceStore and AuthTokenHolder and marks the member unconfirmed; each step is then
 * awaited with ServerRule.idleUntil, since server answers arrive from background threads. Outcomes
 * are verified by logging in afresh with the new credentials.
 */
package uk.co.zalroria.zalroria.gui.view.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import app.state.PreferenceStore;
import auth.AuthTokenHolder;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.SignInSupport;
import zalroria.api.ZalroriaApi;

/**
 * Confirm account: the seed's Facebook member, logged in, keeps or changes the email, confirms it
 * with the code sent and creates a password.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmActivityTest {
    /**
     * Passed as EXTRA_EMAIL; the kept-email case later logs in with it, so it must be the address
     * the server holds for this member.
     */
    private static final String EMAIL = "nopassword@zalroria.test";

    @Rule
    public final ServerRule backend = new ServerRule();

    private ConfirmActivity activity;

    /** Logs the member in as the login screens do, then opens confirmation with their extras. */
    @Before
    public void openConfirmation() throws Exception {
        LoginRequest facebook = new LoginRequest();
        facebook.setFacebookToken("fb-token-nopassword");
        // execute() runs synchronously on the test thread, so no looper pumping is needed here,
        // unlike the calls the activity enqueues.
        Response<LoginRegisterResponse> answer = ZalroriaApi.login(facebook).execute();
        NightApp.getInstance().setMember(answer.body().getMember());
        PreferenceStore.getInstance().setAuthToken(answer.body().getToken());
        // Starts false so the test can see createPasswordAndFinish turn it true.
        PreferenceStore.getInstance().setConfirmed(false);
        AuthTokenHolder.INSTANCE.setToken(answer.body().getToken());

        // Both confirmed flags are false, so the activity has both the email step and the password
        // step to do.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class)
                .putExtra(ConfirmActivity.EXTRA_EMAIL_CONFIRMED, false)
                .putExtra(ConfirmActivity.EXTRA_PASSWORD_CONFIRMED, false)
                .putExtra(ConfirmActivity.EXTRA_EMAIL, EMAIL)
                .putExtra(ConfirmActivity.EXTRA_NAME, "Nora");
        activity = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends Fragment> T step(Class<T> type) {
        // A fragment can sit in the container before it has resumed, so waiting on both the type
        // and the resumed state is needed before its views are filled or clicked.
        ServerRule.idleUntil(() -> type.isInstance(top()) && top().isResumed());
        return type.cast(top());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private void createPasswordAndFinish(String password) {
        step(CreatePasswordFragment.class);
        // "short" has five characters, under eight, so it is refused with a toast and nothing is
        // sent; the same fragment then takes the real password.
        text(R.id.createPasswordEditText).setText("short");
        SignInSupport.click(view(R.id.createPasswordNext));
        assertEquals(activity.getString(R.string.password_at_least_8), ShadowToast.getTextOfLatestToast());

        text(R.id.createPasswordEditText).setText(password);
        SignInSupport.click(view(R.id.createPasswordNext));
        // The dialog only appears once the server has accepted the password.
        ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Expected text: the thanks string, a space, the EXTRA_NAME value, a comma and space, then
        // the login hint.
        assertEquals(activity.getString(R.string.thanks_) + " Nora, "
                + activity.getString(R.string.you_can_now_use_your_email_or_facebook_to_login),
                shadowOf(dialog).getMessage().toString());
        SignInSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // The dialog's positive button starts MainActivity and finishes this activity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceStore.getInstance().isConfirmed());
    }

    private static LoginRegisterResponse logIn(String email, String password) throws Exception {
        // The held token is cleared first, so this login carries nothing from the session opened
        // in setup.
        AuthTokenHolder.INSTANCE.clear();
        Response<LoginRegisterResponse> answer = ZalroriaApi.login(new LoginRequest(email, password)).execute();
        return answer.body();
    }

    @Test
    public void aChangedEmailIsConfirmedWithItsCodeAndAPasswordIsCreated() throws Exception {
        // With the email not yet confirmed, the flow opens on the email step.
        step(CreateEmailFragment.class);
        assertEquals(activity.getString(R.string.welcome_back) + " Nora" + activity.getString(R.string.to_secure_your_account),
                text(R.id.createEmailTextTop).getText().toString());
        // rgReceiveLetter stays GONE for this member.
        assertEquals(View.GONE, view(R.id.rgReceiveLetter).getVisibility());

        text(R.id.createEmailTextInputEditText).setText("nora@zalroria.test");
        SignInSupport.click(view(R.id.createEmailNext));
        step(ConfirmCodeFragment.class);
        assertEquals(activity.getString(R.string.we_ve_sent_a_verification_code_to) + " nora@zalroria.test",
                text(R.id.confirmCodeTextTop).getText().toString());

        // The code the server generated for that address; typing it is enough, with no button
        // click, for the flow to move on.
        text(R.id.confirmCodeTextCode).setText(backend.server().lastCode("nora@zalroria.test"));
        step(CreatePasswordFragment.class);
        // The toast reports the changed email once the code is accepted.
        assertEquals(activity.getString(R.string.email_updated), ShadowToast.getTextOfLatestToast());

        createPasswordAndFinish("Secret123");

        LoginRegisterResponse login = logIn("nora@zalroria.test", "Secret123");
        // A fresh login with the new address and password proves the server stored both; a failed
        // login gives a null body and this line throws.
        assertTrue(login.getMember().isEmailVerified());
        assertTrue(login.getMember().getHasPassword());
    }

    @Test
    public void aKeptEmailGoesStraightToThePassword() throws Exception {
        step(CreateEmailFragment.class);
        // Nothing is typed, so the address from EXTRA_EMAIL is kept and no code is asked for.
        SignInSupport.click(view(R.id.createEmailNext));
        step(CreatePasswordFragment.class);
        // the password step shows the keyboard, and the window still resizes for it
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, activity.getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        createPasswordAndFinish("Secret123");

        assertEquals(EMAIL, logIn(EMAIL, "Secret123").getMember().getEmail());
    }

    @Test
    public void aWrongCodeIsRejectedAndAnotherCanBeSent() {
        step(CreateEmailFragment.class);
        text(R.id.createEmailTextInputEditText).setText("nora@zalroria.test");
        SignInSupport.click(view(R.id.createEmailNext));
        step(ConfirmCodeFragment.class);
        String code = backend.server().lastCode("nora@zalroria.test");

        // Picks a six-digit code that surely differs from the real one: 222222 if the real one is
        // 111111, otherwise 111111.
        text(R.id.confirmCodeTextCode).setText(code.equals("111111") ? "222222" : "111111");
        // The server's own text is shown unchanged, so it is compared literally rather than
        // through a string resource.
        ServerRule.idleUntil(() -> "The code is incorrect or has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof ConfirmCodeFragment);
        // The rejected code is cleared from the field so another can be typed.
        assertEquals("", text(R.id.confirmCodeTextCode).getText().toString());

        SignInSupport.click(view(R.id.confirmCodeResendEmail));
        // The toast shows at once, before the server answers; the wait below covers the request
        // itself.
        assertEquals(activity.getString(R.string.email_sent_if_it_hasnt_arrived_wait_a_few_minutes_and_check_your_spam_folder),
                ShadowToast.getTextOfLatestToast());
        ServerRule.idleUntil(() -> !activity.findViewById(R.id.progressBar).isShown());
        // The resent email carries the same code as before, so a resend does not replace it.
        assertEquals(code, backend.server().lastCode("nora@zalroria.test"));

        // Back from the code step returns to the email step instead of closing the activity.
        activity.onBackPressed();
        step(CreateEmailFragment.class);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmailOfAnotherMemberShowsTheServersMessage() {
        step(CreateEmailFragment.class);
        text(R.id.createEmailTextInputEditText).setText("standard@zalroria.test");
        SignInSupport.click(view(R.id.createEmailNext));
        // The server's rejection text is shown as is, and the flow stays on the email step.
        ServerRule.idleUntil(() -> "An account with this email already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof CreateEmailFragment);
    }

    @Test
    public void aTooShortEmailIsNotSent() {
        step(CreateEmailFragment.class);
        // "a@b" is refused locally with the format toast before any request, so no waiting is
        // needed.
        text(R.id.createEmailTextInputEditText).setText("a@b");
        SignInSupport.click(view(R.id.createEmailNext));
        assertEquals(activity.getString(R.string.incorect_email_format), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof CreateEmailFragment);
    }
}
