/*
 * Covers the first sign-in screens inside `AuthenticateActivity`: the Get Started fragment, then
 * the request-membership fragment it pushes. On that fragment, typing an invite code alone
 * triggers a server check. The answer decides which activity opens next, with which `EntryType`,
 * and the terms and marketing flags on the `Member` passed along. Waits use `ServerRule.idleUntil`
 * for things expected to happen and `SignInSupport.settle` for things that must not.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.EntryType;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.login.LoginTypeActivity;
import uk.co.zalroria.zalroria.gui.view.registration.fillinformation.UserInformationActivity;

/**
 * Get started → request membership with an invite code (job 1 of the sign-in screens).
 */
@RunWith(RobolectricTestRunner.class)
public class GetStartedTest {
    @Rule
    public final ServerRule backend = new ServerRule();

    private AuthenticateActivity activity;

    @Before
    public void openGetStarted() {
        activity = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Taps Get Started, checks the request-membership fragment is now in the container, and
     * returns its invite-code field.
     */
    private EditText openRequestMembership() {
        SignInSupport.click(activity.findViewById(R.id.tvGetStarted));
        assertTrue(top() instanceof RequestMembershipFragment);
        return top().getView().findViewById(R.id.etInviteCode);
    }

    /**
     * Waits with `peekNextStartedActivity`, which leaves the intent queued, then takes it with
     * `getNextStartedActivity`.
     */
    private Intent nextActivity() {
        ServerRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The next screen receives the member as a serializable extra under "member_key".
     */
    private static Member member(Intent intent) {
        return (Member) intent.getSerializableExtra("member_key");
    }

    @Test
    public void getStartedShowsTheTitleWithoutBackAndOpensRequestMembership() {
        assertTrue(top() instanceof GetStartedFragment);
        assertEquals(View.GONE, top().getView().findViewById(R.id.ivBack).getVisibility());
        assertEquals("z\u00A0a\u00A0l\u00A0r\u00A0o\u00A0r\u00A0i\u00A0a",
                ((TextView) top().getView().findViewById(R.id.tvTitle)).getText().toString());

        openRequestMembership();
        // Request membership is pushed onto the back stack, so back returns to Get Started.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void recreationKeepsOneGetStartedScreen() {
        ActivityController<AuthenticateActivity> controller = Robolectric.buildActivity(AuthenticateActivity.class).setup();
        // After recreation, only one fragment may be present, so the restored Get Started fragment
        // is not added a second time.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aSixCharacterRegistrationCodeIsVerifiedUpperCasedAndOpensRegistration() {
        // No button is pressed: setting six characters is enough to start the check. The
        // lower-case entry reaches the member in upper case.
        openRequestMembership().setText("abc123");

        Intent intent = nextActivity();
        assertEquals(UserInformationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(EntryType.REGISTRATION, intent.getSerializableExtra(UserInformationActivity.entryOptionsKey));
        assertEquals("ABC123", member(intent).getInvitationCode());
        assertTrue(member(intent).isTermsAccepted());
        assertFalse(member(intent).isMarketingOptIn());
    }

    @Test
    public void aCodeOfAMemberThatDoesNotRegisterOpensTheApplicationWithOptIn() {
        // This code still leads to registration, but with terms not accepted and marketing opt-in
        // on. Afterwards the code field is still on screen, and a further code, "apply1", leads to
        // the application entry instead.
        openRequestMembership().setText("PREM01");

        Intent intent = nextActivity();
        assertEquals(EntryType.REGISTRATION, intent.getSerializableExtra(UserInformationActivity.entryOptionsKey));
        assertFalse(member(intent).isTermsAccepted());
        assertTrue(member(intent).isMarketingOptIn());

        EditText code = top().getView().findViewById(R.id.etInviteCode);
        code.setText("apply1");
        intent = nextActivity();
        assertEquals(EntryType.APPLICATION, intent.getSerializableExtra(UserInformationActivity.entryOptionsKey));
    }

    @Test
    public void anUnknownCodeShowsTheServersErrorAndClearsTheField() {
        // An unknown code shows the server's own error text as a toast, empties the field and
        // opens nothing.
        EditText code = openRequestMembership();
        code.setText("ZZZ999");

        ServerRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This invite code does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlyExactlySixCharactersAreVerified() {
        // Five and then seven characters must send nothing. `settle` waits real time, because
        // there is no event to wait for here.
        EditText code = openRequestMembership();
        code.setText("ABC12");
        code.setText("ABC1234");
        SignInSupport.settle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void applyWithoutACodeOpensTheApplication() {
        openRequestMembership();
        SignInSupport.click(top().getView().findViewById(R.id.tvApply));

        Intent intent = nextActivity();
        assertEquals(EntryType.APPLICATION, intent.getSerializableExtra(UserInformationActivity.entryOptionsKey));
        assertTrue(member(intent).isMarketingOptIn());
        assertFalse(member(intent).isTermsAccepted());
    }

    @Test
    public void logInOpensTheLoginChoiceOnlyWhenOnline() {
        // With no active network, Log in shows a dialog and starts nothing. The same network
        // object is then restored, and only then does the login choice open.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SignInSupport.click(activity.findViewById(R.id.tvLogin));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        SignInSupport.click(activity.findViewById(R.id.tvLogin));
        assertEquals(LoginTypeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
