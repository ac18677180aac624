/*
 * Runs whole registrations through UserInformationActivity with RegistrationFlow, then logs in
 * through the API to check what the server stored. The helpers cover stretches that several routes
 * share: the work email with its code, the password through the favourite places, and the avatar
 * with the submit. Tests differ in entry type, whether a work email is given, which industry is
 * chosen and whether there is an invite code. The later tests pause, resume, recreate or destroy
 * the activity while answers are pending. They also write to the static
 * UserInformationActivity.member to skip pages.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import app.notify.NotificationDialog;
import app.util.DateUtils;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.EntryType;
import uk.co.zalroria.zalroria.entity.response.LoginRegisterResponse;
import uk.co.zalroria.zalroria.gui.view.confirm.ConfirmCodeFragment;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.pending.PendingMembershipActivity;

/**
 * The registration flow from its first page to the submit, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The member RequestMembershipFragment hands over. */
    private static Member member(String inviteCode, boolean termsAccepted) {
        Member member = new Member();
        member.setInvitationCode(inviteCode);
        member.setTermsAccepted(termsAccepted);
        member.setMarketingOptIn(!termsAccepted);
        return member;
    }

    /** The pages from the password to the favourite places, the same on every route. */
    private static void passwordToFavourites(RegistrationFlow flow, String first, String last) {
        // "Secret123" has nine characters, enough to pass the eight-character check; every route
        // later logs in with it.
        flow.type(flow.page(PasswordFragment.class).passwordEditText, "Secret123");
        flow.next();
        FullNameFragment name = flow.page(FullNameFragment.class);
        flow.type(name.etFirstName, first);
        flow.type(name.etLastName, last);
        flow.next();
        // Typed as dd/MM/yyyy; the first test reads it back from the server with the same pattern
        // in UTC.
        flow.type(flow.page(DobFragment.class).etDob, "14/05/1990");
        flow.next();
        FavouritePlaceFragment places = flow.page(FavouritePlaceFragment.class);
        flow.type(places.etPlace1, "Trattoria Lucca");
        flow.type(places.etPlace2, "The Velvet Room");
        // The fourth place is left empty; the first test expects the server to hold it as "".
        flow.type(places.etPlace3, "Ledger & Vine");
        flow.next();
    }

    /** The work email ada@work.test and its code, which open the personal email page. */
    private EmailFragment workEmailToEmail(RegistrationFlow flow) {
        flow.type(flow.page(WorkEmailFragment.class).etEmail, "ada@work.test");
        flow.next();
        // The work address gets its own code page, and the code typed is the last one the server
        // issued to that address.
        flow.page(ConfirmCodeFragment.class);
        flow.confirmCode(server.server().lastCode("ada@work.test"));
        return flow.page(EmailFragment.class);
    }

    /**
     * The avatar from the gallery, the terms, the submit; gives the screen that comes next.
     * Without the notification permission the explainer shows first and is dismissed.
     */
    private static Intent avatarAndSubmit(RegistrationFlow flow, boolean notificationsAllowed) throws Exception {
        flow.page(AvatarFragment.class);
        flow.pickFromGallery();
        // a cancelled camera keeps the picked photo
        flow.cancelCamera();
        // The arrow must still move on after the cancel.
        flow.next();
        FinalRegistrationFragment last = flow.page(FinalRegistrationFragment.class);
        // The permission is granted only just before the submit. Without it, the submit first
        // shows a NotificationDialog in the final page's child fragment manager, and its dismiss
        // button lets the submit go on.
        if (notificationsAllowed) {
            shadowOf(RuntimeEnvironment.getApplication())
                    .grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        flow.click(last.btnAgreeTnC);
        flow.click(last.tvSubmit);
        if (!notificationsAllowed) {
            Fragment explainer = last.getChildFragmentManager().findFragmentByTag("ApplicationNotificationsDialog");
            assertTrue(explainer instanceof NotificationDialog);
            flow.click(explainer.getView().findViewById(R.id.dismiss_button));
        }
        // The pickers' intents were started before; the screen after the submit names its class.
        final Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes one intent from the queue; the picker intents
        // queued earlier carry no component, so the loop skips them until an intent with a
        // component appears.
        flow.await(() -> (next[0] = shadowOf(flow.activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void applicationWithWorkEmailIsSentAndWaitsAsPending() throws Exception {
        RegistrationFlow flow = RegistrationFlow.start(member(null, false), EntryType.APPLICATION);

        EmailFragment email = workEmailToEmail(flow);
        // On this route the email page asks for the personal address, because the work address has
        // already been confirmed.
        assertEquals(flow.activity.getString(R.string.personal_email), email.tvEmailDescription.getText().toString());
        flow.type(email.etEmail, "ada@home.test");
        flow.click(email.rbReceiveLetterYes);
        flow.next();

        passwordToFavourites(flow, "Ada", "Lovelace");
        flow.chooseIndustry(flow.page(EmploymentFragment.class), "Student");
        flow.next();
        flow.type(flow.page(UniversityFragment.class).etUniversity, "UCL");
        flow.next();
        flow.page(SocialNetworksFragment.class);
        flow.next();

        Intent next = avatarAndSubmit(flow, true);
        // An application leads to PendingMembershipActivity with "Pending" under "status_key", and
        // the login below reports the same status.
        assertEquals(PendingMembershipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pending", next.getStringExtra("status_key"));

        LoginRegisterResponse login = flow.login("ada@home.test", "Secret123");
        assertEquals("Pending", login.getStatus());
        Member created = login.getMember();
        assertEquals("Ada", created.getFirstName());
        assertEquals("Lovelace", created.getLastName());
        assertEquals("ada@work.test", created.getWorkEmail());
        assertEquals("14/05/1990", DateUtils.formatUtcDate("dd/MM/yyyy", created.getDob()));
        // Three places were typed, and the fourth is stored as "".
        assertEquals(Arrays.asList("Trattoria Lucca", "The Velvet Room", "Ledger & Vine", ""), created.getFavourites());
        assertEquals("Student", created.getIndustryId());
        assertEquals("UCL", created.getUniversity());
        assertTrue(created.isReceiveNewsletter());
        assertNotNull(created.getImageUrl());
    }

    @Test
    public void applicationWithoutWorkEmailSendsTheScreenshot() throws Exception {
        RegistrationFlow flow = RegistrationFlow.start(member(null, false), EntryType.APPLICATION);

        // Without a work email, the route goes to a screenshot page, and later the personal
        // address gets a code page, which the work-email route skips.
        flow.click(flow.page(WorkEmailFragment.class).tvDontHaveWorkEmail);
        SocialScreenshotFragment screenshot = flow.page(SocialScreenshotFragment.class);
        flow.takeWithCamera();
        // a second shot cancelled keeps the first
        flow.cancelCamera();
        // The activated arrow shows that the page still holds the first photo after the cancelled
        // second shot.
        assertTrue(screenshot.ivNextFragment.isActivated());
        flow.next();

        EmailFragment email = flow.page(EmailFragment.class);
        flow.type(email.etEmail, "bo@home.test");
        flow.click(email.rbReceiveLetterNo);
        flow.next();
        flow.page(ConfirmCodeFragment.class);
        flow.confirmCode(server.server().lastCode("bo@home.test"));

        passwordToFavourites(flow, "Bo", "Brown");
        EmploymentFragment employment = flow.page(EmploymentFragment.class);
        flow.chooseIndustry(employment, "Other");
        flow.type(employment.etOtherIndustry, "Art");
        flow.next();
        EmployerFragment employer = flow.page(EmployerFragment.class);
        flow.type(employer.etEmployer, "Gallery One");
        flow.type(employer.etRole, "Curator");
        flow.next();
        flow.page(SocialNetworksFragment.class);
        flow.next();

        Intent next = avatarAndSubmit(flow, true);
        assertEquals(PendingMembershipActivity.class.getName(), next.getComponent().getClassName());

        Member created = flow.login("bo@home.test", "Secret123").getMember();
        assertEquals("Other", created.getIndustryId());
        assertEquals("Art", created.getOtherIndustry());
        assertEquals("Gallery One", created.getEmployer());
        assertEquals("Curator", created.getJobRole());
        // No work email was given and rbReceiveLetterNo was tapped, so both are expected to be
        // empty or false on the server.
        assertNull(created.getWorkEmail());
        assertFalse(created.isReceiveNewsletter());
    }

    @Test
    public void registrationWithInviteCodeMakesAnAcceptedMember() throws Exception {
        // An invite code with REGISTRATION starts at the personal email page, with no work email
        // step.
        RegistrationFlow flow = RegistrationFlow.start(member("ABC123", true), EntryType.REGISTRATION);

        EmailFragment email = flow.page(EmailFragment.class);
        flow.type(email.etEmail, "cy@home.test");
        flow.click(email.rbReceiveLetterYes);
        flow.next();
        flow.page(ConfirmCodeFragment.class);
        flow.confirmCode(server.server().lastCode("cy@home.test"));

        passwordToFavourites(flow, "Cy", "Clark");
        flow.chooseIndustry(flow.page(EmploymentFragment.class), "Technology");
        flow.next();
        EmployerFragment employer = flow.page(EmployerFragment.class);
        flow.type(employer.etEmployer, "Acme Ltd");
        flow.type(employer.etRole, "Engineer");
        flow.next();
        flow.type(flow.page(SocialNetworksFragment.class).etInstagram, "@cyclark");
        flow.next();

        // The explainer is dismissed and the submit still completes; a registration goes to
        // MainActivity and the member comes back "Accepted".
        Intent next = avatarAndSubmit(flow, false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        LoginRegisterResponse login = flow.login("cy@home.test", "Secret123");
        assertEquals("Accepted", login.getStatus());
        Member created = login.getMember();
        assertEquals("ABC123", created.getInvitationCode());
        assertEquals("Technology", created.getIndustryId());
        assertEquals("Acme Ltd", created.getEmployer());
        // "@cyclark" was typed, but the server is expected to store it without the "@".
        assertEquals("cyclark", created.getInstagram());
    }

    @Test
    public void answersThatComeWhilePausedAreHandledAtResume() throws Exception {
        // The industry list, then the registration's answer, come while the app is in the background.
        RegistrationFlow flow = RegistrationFlow.start(member(null, false), EntryType.APPLICATION);
        // Jumps to the employment page and pauses before its industry list arrives; awaitServer
        // lets the answer come while paused, and after the resume chooseIndustry must still find
        // the list.
        flow.activity.onFavouritesSelected(Arrays.asList("A", "B", "C", ""));
        // Runs the queued transaction now, so the employment page is in place before the pause.
        flow.activity.getSupportFragmentManager().executePendingTransactions();
        flow.controller.pause();
        flow.awaitServer();
        flow.controller.resume();
        flow.chooseIndustry(flow.page(EmploymentFragment.class), "Student");
        flow.next();

        // Fills the static member with what the skipped pages would have set and calls
        // submitRegistration directly; again the answer arrives while paused, and the finish and
        // the pending screen must follow the resume.
        Member member = UserInformationActivity.member;
        member.setEmail("di@home.test");
        member.setFirstName("Di");
        member.setLastName("Diaz");
        member.setPassword("Secret123");
        member.setDob(new Date(0));
        // An empty temporary file serves as the photo; only its existence is needed here.
        member.setProfilePhotoFile(File.createTempFile("avatar", ".png", flow.activity.getCacheDir()));
        flow.activity.submitRegistration(false);
        flow.controller.pause();
        flow.awaitServer();
        flow.controller.resume();
        flow.await(() -> flow.activity.isFinishing());
        assertEquals(PendingMembershipActivity.class.getName(),
                shadowOf(flow.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersAfterLeavingAPageAreDropped() throws Exception {
        // Back from the personal email page while the server checks the address.
        RegistrationFlow flow = RegistrationFlow.start(member(null, false), EntryType.APPLICATION);
        EmailFragment email = workEmailToEmail(flow);
        flow.type(email.etEmail, "standard@zalroria.test");
        flow.click(email.rbReceiveLetterYes);
        // onClickNextFragment is called directly and back is pressed at once, before any answer is
        // run; the test waits only for the progress bar to go and passes if the late answer throws
        // nothing.
        email.onClickNextFragment();
        flow.activity.onBackPressed();
        flow.await(() -> flow.activity.progressBar.getVisibility() == View.GONE);

        // The work email page is closed between the server's two checks.
        RegistrationFlow work = RegistrationFlow.start(member(null, false), EntryType.APPLICATION);
        WorkEmailFragment page = work.page(WorkEmailFragment.class);
        work.type(page.etEmail, "bo@work.test");
        // The first awaitServer lets the first answer through, then the activity is paused,
        // stopped and destroyed; the second delivers what is left to a destroyed activity, and the
        // test passes if nothing throws.
        page.onClickNextFragment();
        work.awaitServer();
        work.controller.pause().stop().destroy();
        work.awaitServer();
    }

    @Test
    public void pagesOpenedAgainKeepWhatWasSaved() {
        // A rotation keeps the page the user is on.
        RegistrationFlow flow = RegistrationFlow.start(member(null, false), EntryType.APPLICATION);
        flow.activity.onPasswordEntered("Secret123");
        flow.page(FullNameFragment.class);
        // recreate() builds a new activity instance, so the container is read through
        // controller.get() instead of flow.activity.
        flow.controller.recreate();
        flow.idle();
        Fragment top = flow.controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof FullNameFragment);

        // A handle saved before is shown with its prefix and saved again unchanged.
        flow = RegistrationFlow.start(member(null, false), EntryType.APPLICATION);
        // Written to the static member before the social page opens; next must save it back as
        // plain "cyclark", not with a prefix added.
        UserInformationActivity.member.setInstagram("cyclark");
        flow.activity.onEmploymentEntered("Acme Ltd", "Engineer");
        flow.page(SocialNetworksFragment.class);
        flow.next();
        assertEquals("cyclark", UserInformationActivity.member.getInstagram());

        // Without the industry list the page goes back, even for a member with a saved industry.
        UserInformationActivity.member.setIndustryId("Student");
        // With the server stopped the industry list cannot load; after onFavouritesSelected, the
        // flow is expected to end on the avatar page even though the member already has "Student".
        server.server().stop();
        flow.activity.onFavouritesSelected(Arrays.asList("A", "B", "C", ""));
        flow.idle();
        flow.page(AvatarFragment.class);
    }
}
