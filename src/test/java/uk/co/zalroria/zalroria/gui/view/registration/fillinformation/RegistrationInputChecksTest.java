/*
 * Opens UserInformationActivity with RegistrationFlow and gives each page input it must refuse. It
 * then checks that the same page stays on top and, where the page has a message, that the expected
 * toast shows. Later pages are reached by calling the activity's own callbacks (onEmailEntered,
 * onPasswordEntered and the rest) with valid values instead of walking from the start. The last
 * test uses the same route to reach the final page and checks that submitting is blocked.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.EntryType;

/**
 * Each page keeps the user on it while its input is incomplete, and says why where it has a
 * message. The host's own page calls (what the page before would call) open each page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationInputChecksTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Only the newsletter opt-in and auto-renew flags are set; every other field starts empty.
     */
    private static Member member(boolean marketingOptIn) {
        Member member = new Member();
        member.setMarketingOptIn(marketingOptIn);
        member.setAutoRenewEnabled(true);
        return member;
    }

    /**
     * Resets ShadowToast after each check, so a later call cannot pass on a toast that was already
     * checked.
     */
    private static void assertToast(RegistrationFlow flow, int message) {
        assertEquals(flow.activity.getString(message), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void emailPagesNeedAValidEmailAndANewsletterChoice() {
        RegistrationFlow work = RegistrationFlow.start(member(true), EntryType.APPLICATION);
        // The test expects "ada@work" to be refused with the format toast.
        work.type(work.page(WorkEmailFragment.class).etEmail, "ada@work");
        work.next();
        assertToast(work, R.string.incorect_email_format);
        assertTrue(work.top() instanceof WorkEmailFragment);

        RegistrationFlow flow = RegistrationFlow.start(member(false), EntryType.REGISTRATION);
        EmailFragment email = flow.page(EmailFragment.class);
        flow.type(email.etEmail, "ada@home.test");
        // With a valid address but no newsletter answer yet, the choice toast comes; with the
        // choice made, "ada@" then gets the format toast.
        flow.next();
        assertToast(flow, R.string.you_need_to_make_access);
        flow.type(email.etEmail, "ada@");
        flow.click(email.rbReceiveLetterYes);
        flow.next();
        assertToast(flow, R.string.incorect_email_format);
        assertTrue(flow.top() instanceof EmailFragment);
    }

    @Test
    public void passwordNamesDatePlacesAndIndustryHoldThePage() {
        RegistrationFlow flow = RegistrationFlow.start(member(false), EntryType.REGISTRATION);

        // Calls the callback the email page would call, which puts the password page on top
        // without walking the email steps.
        flow.activity.onEmailEntered("ada@home.test", true);
        PasswordFragment password = flow.page(PasswordFragment.class);
        // "Secret1" has seven characters, one short of what password_at_least_8 asks for.
        flow.type(password.passwordEditText, "Secret1");
        flow.next();
        assertToast(flow, R.string.password_at_least_8);
        assertTrue(flow.top() instanceof PasswordFragment);

        flow.activity.onPasswordEntered("Secret123");
        FullNameFragment name = flow.page(FullNameFragment.class);
        flow.type(name.etFirstName, "Ada");
        // With only a first name, the arrow stays not activated and the page stays; there is no
        // toast to check.
        flow.next();
        assertFalse(name.ivNextFragment.isActivated());
        assertTrue(flow.top() instanceof FullNameFragment);

        flow.activity.onNameEntered("Ada", "Lovelace");
        DobFragment dob = flow.page(DobFragment.class);
        // 31/02/1990 is not a real date, so the page must hold.
        flow.type(dob.etDob, "31/02/1990");
        flow.next();
        assertTrue(flow.top() instanceof DobFragment);

        flow.activity.onDobSelected(new Date(0));
        FavouritePlaceFragment places = flow.page(FavouritePlaceFragment.class);
        // Places 1, 2 and 4 are filled and place 3 is left empty; the page is expected to hold and
        // ask with list_your_favorite_venues.
        flow.type(places.etPlace1, "Trattoria Lucca");
        flow.type(places.etPlace2, "The Velvet Room");
        flow.type(places.etPlace4, "Camden Canteen");
        flow.next();
        assertToast(flow, R.string.list_your_favorite_venues);
        assertTrue(flow.top() instanceof FavouritePlaceFragment);

        // Four entries with the last one empty, the shape the full flow saves when three places
        // are typed.
        flow.activity.onFavouritesSelected(Arrays.asList("A", "B", "C", ""));
        EmploymentFragment employment = flow.page(EmploymentFragment.class);
        // With "Other" chosen, the arrow holds until the other-industry field is filled; after
        // "Art" the employer page opens.
        flow.chooseIndustry(employment, "Other");
        flow.next();
        assertTrue(flow.top() instanceof EmploymentFragment);
        flow.type(employment.etOtherIndustry, "Art");
        flow.next();
        flow.page(EmployerFragment.class);
    }

    @Test
    public void submitNeedsTheTermsAccepted() {
        RegistrationFlow flow = RegistrationFlow.start(member(false), EntryType.REGISTRATION);
        // Granted first so that the notification explainer, which shows when the permission is
        // missing, does not come before the terms check.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // The file is never created; only its path is passed, which is enough to open the final
        // page.
        flow.activity.onAvatarSelected(new File(flow.activity.getCacheDir(), "avatar.png"));
        flow.click(flow.page(FinalRegistrationFragment.class).tvSubmit);

        assertToast(flow, R.string.agree_tc_error);
        // No next screen was started.
        assertNull(shadowOf(flow.activity).getNextStartedActivity());
        assertTrue(flow.top() instanceof FinalRegistrationFragment);
    }
}
