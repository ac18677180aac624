/*
 * Drives ResetPasswordActivity through its three steps under Robolectric, against the server that
 * ServerRule provides. The bottom button asks for a code, and typing a six-character code swaps
 * the code field for the password input. A second tap then saves the password and finishes the
 * screen. Each test starts from a fresh activity opened with EMAIL and waits with
 * ServerRule.idleUntil, because server answers arrive from other threads. Results are checked on
 * screen, through toasts, or by logging in through ZalroriaApi afterwards.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.reset_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import auth.AuthTokenHolder;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.request.CheckVerificationCode;
import uk.co.zalroria.zalroria.entity.request.LoginRequest;
import uk.co.zalroria.zalroria.entity.request.SetNewPassword;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.SignInSupport;
import zalroria.api.ZalroriaApi;

/**
 * Reset password (job 3 of the sign-in screens): request a code, type it, set the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    /**
     * The one address every request in this class uses; requestCode reads the issued code for it
     * and logsIn signs in with it.
     */
    private static final String EMAIL = "standard@zalroria.test";

    /**
     * JUnit applies the rule around each test; backend.server() is read for the last code issued
     * to EMAIL.
     */
    @Rule
    public final ServerRule backend = new ServerRule();

    private ActivityController<ResetPasswordActivity> controller;
    private ResetPasswordActivity activity;

    @Before
    public void openReset() {
        // AuthTokenHolder.INSTANCE is shared across tests, so it is cleared first and each reset
        // runs without a leftover token.
        AuthTokenHolder.INSTANCE.clear();
        // The screen reads the address from EXTRA_EMAIL; the first test expects it at the end of
        // the top text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra(ResetPasswordActivity.EXTRA_EMAIL, EMAIL);
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up at once.
        controller = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup();
        activity = controller.get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps Continue, then uses the code field becoming visible as the sign that the request was
     * answered, and only then reads the code the server recorded for EMAIL.
     */
    private String requestCode() {
        SignInSupport.click(view(R.id.resetPasswordButtonBottom));
        ServerRule.idleUntil(() -> shown(R.id.resetPasswordTextCode));
        return backend.server().lastCode(EMAIL);
    }

    /**
     * Uses a synchronous execute() on the test thread; it is true only when the server accepts
     * EMAIL with this password.
     */
    private static boolean logsIn(String password) throws Exception {
        return ZalroriaApi.login(new LoginRequest(EMAIL, password)).execute().isSuccessful();
    }

    @Test
    public void aCodeFromTheServerSetsTheNewPassword() throws Exception {
        assertEquals(activity.getString(R.string.we_ll_send_a_password_reset_code_to) + " " + EMAIL,
                view(R.id.resetPasswordTextTop).getText().toString());
        assertEquals(activity.getString(R.string.continue_word), view(R.id.resetPasswordButtonBottom).getText().toString());

        String code = requestCode();
        assertNotNull(code);
        assertEquals(activity.getString(R.string.email_sent_if_it_hasnt_arrived_wait_a_few_minutes_and_check_your_spam_folder),
                ShadowToast.getTextOfLatestToast());

        // No tap is needed: entering six characters alone sends the check, and the password input
        // appearing means the server accepted the code.
        view(R.id.resetPasswordTextCode).setText(code);
        ServerRule.idleUntil(() -> shown(R.id.resetPasswordTextInputLayout));
        assertEquals(activity.getString(R.string.confirm), view(R.id.resetPasswordButtonBottom).getText().toString());

        view(R.id.resetPasswordTextInputEditText).setText("NewSecret9");
        SignInSupport.click(view(R.id.resetPasswordButtonBottom));
        // The activity finishing is the sign that the password was saved; the two logins below
        // confirm it on the server.
        ServerRule.idleUntil(() -> activity.isFinishing());

        assertTrue(logsIn("NewSecret9"));
        assertFalse(logsIn("Password1!"));
    }

    @Test
    public void aPresenterWithoutAViewDoesNotCrash() {
        // No view is attached; the test passes as long as neither the calls nor whatever answers
        // they get throw when there is nothing to update.
        ResetPasswordPresenter presenter = new ResetPasswordPresenter();
        presenter.requestPasswordReset(EMAIL);
        presenter.checkVerificationCode(new CheckVerificationCode("123456", EMAIL));
        presenter.setNewPassword(new SetNewPassword("NewSecret9", "123456", EMAIL));
    }

    @Test
    public void recreationKeepsOneResetScreen() {
        // A recreated activity must restore its single fragment rather than add a second one over
        // it.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndEmptiesTheField() {
        String code = requestCode();
        // Picks a code sure to differ from the issued one: if the server issued "111111" the test
        // types "222222", otherwise it types "111111".
        String wrong = code.equals("111111") ? "222222" : "111111";
        view(R.id.resetPasswordTextCode).setText(wrong);

        ServerRule.idleUntil(() -> "The code is incorrect or has expired".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the field is expected to be empty and the step unchanged, with the
        // password input still hidden.
        assertEquals("", view(R.id.resetPasswordTextCode).getText().toString());
        assertTrue(shown(R.id.resetPasswordTextCode));
        assertFalse(shown(R.id.resetPasswordTextInputLayout));
    }

    @Test
    public void onlyASixCharacterCodeIsChecked() {
        String code = requestCode();
        // Five and then seven characters, neither of which may send a check; settle() gives any
        // sent request time to answer, which would show the input or a new toast.
        view(R.id.resetPasswordTextCode).setText(code.substring(0, 5));
        view(R.id.resetPasswordTextCode).setText(code + "7");
        SignInSupport.settle();
        assertFalse(shown(R.id.resetPasswordTextInputLayout));
        // The latest toast is still the one from requestCode, so no refusal toast arrived.
        assertEquals(activity.getString(R.string.email_sent_if_it_hasnt_arrived_wait_a_few_minutes_and_check_your_spam_folder),
                ShadowToast.getTextOfLatestToast());

        view(R.id.resetPasswordTextCode).setText(code);
        ServerRule.idleUntil(() -> shown(R.id.resetPasswordTextInputLayout));
    }

    @Test
    public void aShortNewPasswordIsRefusedAndTheStepStays() {
        view(R.id.resetPasswordTextCode).setText(requestCode());
        ServerRule.idleUntil(() -> shown(R.id.resetPasswordTextInputLayout));
        // "short" has five characters, fewer than the eight the toast names, so the step stays and
        // the screen does not finish.
        view(R.id.resetPasswordTextInputEditText).setText("short");
        SignInSupport.click(view(R.id.resetPasswordButtonBottom));

        ServerRule.idleUntil(() -> "The password must have at least 8 characters".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(R.id.resetPasswordTextInputLayout));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backStepsThroughTheResetBeforeLeaving() {
        view(R.id.resetPasswordTextCode).setText(requestCode());
        ServerRule.idleUntil(() -> shown(R.id.resetPasswordTextInputLayout));
        view(R.id.resetPasswordTextInputEditText).setText("NewSecret9");

        // Back walks the steps in reverse: from the password to the code step, then to the first
        // step, which also empties the password field; only the third back finishes.
        activity.onBackPressed();
        assertTrue(shown(R.id.resetPasswordTextCode));
        assertTrue(shown(R.id.resetPasswordTextTop));
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.continue_word), view(R.id.resetPasswordButtonBottom).getText().toString());
        assertEquals("", view(R.id.resetPasswordTextInputEditText).getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
