/*
 * Checks InvitationsActivity's invite-code screen for standard and premium members. open logs in,
 * starts the screen and waits until all six boxes in BOXES are filled, and code reads them back as
 * one string. The last test skips the server: it hands made-up InvitationCodeResponse JSON
 * straight to GenerateInviteCodeFragment.showInviteCode so each remaining-count rule can be
 * checked in turn. Between checks it swaps the global member through NightApp.setMember.
 */
package uk.co.zalroria.zalroria.gui.view.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.idle;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.response.InvitationCodeResponse;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;

@RunWith(RobolectricTestRunner.class)
public class InvitationsActivityTest {
    /**
     * The six single-character boxes in reading order; code() joins them in this order.
     */
    private static final int[] BOXES = {R.id.etNum1, R.id.etNum2, R.id.etNum3, R.id.etNum4, R.id.etNum5, R.id.etNum6};

    @Rule
    public final ServerRule backend = new ServerRule();
    /**
     * Set by open and read by every helper below, so open must run first in each test.
     */
    private InvitationsActivity activity;

    private void open(String email) {
        CardTestSupport.login(email);
        activity = Robolectric.buildActivity(InvitationsActivity.class).setup().get();
        // Six characters means a code response has been shown.
        await(() -> code().length() == 6);
    }

    private String code() {
        StringBuilder code = new StringBuilder();
        for (int box : BOXES) {
            code.append(text(box));
        }
        return code.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void aStandardMemberSeesTheCodeAndTheCountWithoutAChoice() {
        open(CardTestSupport.STANDARD);

        // one of three Standard invites was used already, the code shown is the second
        assertEquals("You have 1 invite remaining", text(R.id.tvNumberRemaining));
        // Standard member: the count shows and the choice stays INVISIBLE, keeping its space but
        // not drawn.
        assertEquals(View.VISIBLE, visibility(R.id.tvNumberRemaining));
        assertEquals(View.INVISIBLE, visibility(R.id.rgRadioButtons));
        assertEquals(activity.getString(R.string.invites_increase_the_likelihood_of_acceptance), text(R.id.tvDescription));
    }

    @Test
    public void aPremiumMemberSwitchesBetweenStandardAndPremiumCodes() {
        open(CardTestSupport.PREMIUM);
        assertEquals("PREM01", code());
        assertEquals(View.VISIBLE, visibility(R.id.rgRadioButtons));
        assertEquals("You have 1 Premium invite remaining", text(R.id.tvNumberRemaining));
        assertEquals(activity.getString(R.string.invites_provide_fast_tracked_membership), text(R.id.tvDescription));

        // Switching to Standard asks the server again. The code changing shows the answer has
        // arrived; this member has 2 standard invites left.
        activity.findViewById(R.id.rbStandardMembership).performClick();
        await(() -> !code().equals("PREM01"));
        assertEquals("You have 2 Standard invites remaining", text(R.id.tvNumberRemaining));
        String standardCode = code();

        // the Premium answer is kept, so switching back asks nothing
        activity.findViewById(R.id.rbPremiumMembership).performClick();
        // Both switches back are asserted without await, so they must show the kept codes at once.
        assertEquals("PREM01", code());
        activity.findViewById(R.id.rbStandardMembership).performClick();
        assertEquals(standardCode, code());
    }

    @Test
    public void copyPutsTheCodeOnTheClipboardAndShareSendsIt() {
        open(CardTestSupport.PREMIUM);

        activity.findViewById(R.id.tvCopyCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the shown code on the clipboard and confirms it with a toast.
        assertEquals("PREM01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.invite_code_copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        // Runs pending main-looper work before the next click.
        idle();
        activity.findViewById(R.id.tvShareCode).performClick();
        // Share starts a chooser whose EXTRA_INTENT is a plain-text ACTION_SEND that contains the
        // code.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("PREM01"));
    }

    private void show(String type, int standardLeft, int premiumLeft, String policy) throws Exception {
        // Builds the response with the app's ObjectMapper from JSON that holds code QWERTY, the
        // given type and policy, and the two counts. It is handed to the fragment found by its
        // class-name tag.
        InvitationCodeResponse response = NightApp.getObjectMapper().readValue(
                "{\"invitationCode\":{\"code\":\"QWERTY\",\"type\":\"" + type + "\"},\"invitePolicy\":\"" + policy
                        + "\",\"standardInvitesLeft\":" + standardLeft + ",\"premiumInvitesLeft\":" + premiumLeft + "}",
                InvitationCodeResponse.class);
        GenerateInviteCodeFragment fragment = (GenerateInviteCodeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(GenerateInviteCodeFragment.class.getSimpleName());
        fragment.showInviteCode(response);
    }

    private static Member member(String type) throws Exception {
        // A minimal member with id 1 and the given type.
        return NightApp.getObjectMapper().readValue("{\"id\":1,\"type\":\"" + type + "\"}", Member.class);
    }

    @Test
    public void theRemainingCountTextFollowsTheRules() throws Exception {
        open(CardTestSupport.STANDARD);

        // Nothing left of either kind hides the count; having only one kind keeps the choice
        // hidden.
        show("Standard", 0, 0, "ManualApproval");
        assertEquals("QWERTY", code());
        assertEquals(View.INVISIBLE, visibility(R.id.tvNumberRemaining));
        assertEquals(View.INVISIBLE, visibility(R.id.rgRadioButtons));

        show("Standard", 3, 0, "ManualApproval");
        // With 3 left, a standard member's count reads without a type name.
        assertEquals("You have 3 invites remaining", text(R.id.tvNumberRemaining));
        assertEquals(View.INVISIBLE, visibility(R.id.rgRadioButtons));

        // a Premium member sees the type named, even without a choice
        NightApp.getInstance().setMember(member("Premium"));
        show("Premium", 0, 1, "AutomaticApproval");
        assertEquals("You have 1 Premium invite remaining", text(R.id.tvNumberRemaining));
        assertEquals(activity.getString(R.string.invites_provide_fast_tracked_membership), text(R.id.tvDescription));

        // both kinds left: the choice shows and the count is the shown code's kind
        show("Standard", 2, 5, "ManualApproval");
        // With 2 standard and 5 premium left, the count follows the shown code's Standard kind: 2.
        assertEquals(View.VISIBLE, visibility(R.id.rgRadioButtons));
        assertEquals("You have 2 Standard invites remaining", text(R.id.tvNumberRemaining));
    }
}
