/*
 * Robolectric tests of the premium membership screen. The screen puts one page in R.id.container
 * according to the member's state: UpgradePremiumFragment for a standard member,
 * SubscriptionDetailsFragment for an active premium member, DowngradePremiumFragment after a
 * cancellation, and InfinityPremiumMembershipFragment for premium with no renewal or expiry. open
 * waits for a page, and page runs pending transactions before looking it up.
 * Stripe.setPaidForTests decides whether payments answer paid and is reset after each test.
 * fetchMember reads the server's copy of the member.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.idle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.DateUtils;
import auth.AuthTokenHolder;
import callback.ApiCallback;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;
import zalroria.api.ZalroriaApi;

@RunWith(RobolectricTestRunner.class)
public class PremiumMembershipActivityTest {
    @Rule
    public final ServerRule backend = new ServerRule();

    @After
    public void tearDown() {
        // Puts payments back to answering unpaid for the next test.
        Stripe.setPaidForTests(false);
    }

    private static PremiumMembershipActivity open() {
        PremiumMembershipActivity activity = Robolectric.buildActivity(PremiumMembershipActivity.class).setup().get();
        // The page is added only after the member is loaded, so open waits for any fragment in the
        // container.
        await(() -> page(activity) != null);
        return activity;
    }

    private static Fragment page(PremiumMembershipActivity activity) {
        // Runs committed but pending transactions, so a page just swapped in is found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(PremiumMembershipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(PremiumMembershipActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * setText replaces the whole field in one step.
     */
    private static void type(PremiumMembershipActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void premiumEntryShowsThePageForTheMember() {
        CardTestSupport.login(CardTestSupport.STANDARD);
        assertTrue(page(open()) instanceof UpgradePremiumFragment);

        // Each open reads the member logged in at that moment.
        CardTestSupport.login(CardTestSupport.PREMIUM);
        assertTrue(page(open()) instanceof SubscriptionDetailsFragment);
    }

    @Test
    public void upgradeStaysUnpaidUntilThePaymentIsConfirmed() {
        Member member = CardTestSupport.login(CardTestSupport.STANDARD);
        PremiumMembershipActivity activity = open();
        assertTrue(page(activity) instanceof UpgradePremiumFragment);
        assertEquals("99.99", text(activity, R.id.tvAnnuallyPricing));
        // Selects the annual plan before upgrading.
        click(activity, R.id.rlAnnuallyPayment);

        Member before = NightApp.getMember();
        click(activity, R.id.tvUpgrade);
        // A reference comparison: the upgrade stores a new Member object, so a change of instance
        // shows the server has answered.
        await(() -> NightApp.getMember() != before);
        idle();
        // The payment sheet answered unpaid: nothing changes.
        assertEquals(MembershipRenewalType.ANNUALLY, NightApp.getMember().getMembershipRenewalType());
        assertTrue(page(activity) instanceof UpgradePremiumFragment);
        assertFalse(CardTestSupport.fetchMember().isPremium());

        Stripe.setPaidForTests(true);
        Member started = NightApp.getMember();
        click(activity, R.id.tvUpgrade);
        await(() -> NightApp.getMember() != started);
        // The payment provider confirms while the sheet is open.
        backend.server().confirmPayment(member.getId());
        await(() -> page(activity) instanceof SubscriptionDetailsFragment);
        assertTrue(NightApp.getMember().isPremium());
        assertEquals(MembershipRenewalType.ANNUALLY, NightApp.getMember().getMembershipRenewalType());
    }

    @Test
    public void subscriptionDetailsShowExpiryPriceAndCardAndCancelLeadsToRenewal() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        PremiumMembershipActivity activity = open();
        Member member = NightApp.getMember();
        // The expiry is formatted as dd/MM/yyyy in UTC, next to the price "9.99".
        assertEquals(String.format(activity.getString(R.string.subscribe_description),
                DateUtils.formatUtcDate("dd/MM/yyyy", member.getExpiryDate()), "9.99"),
                text(activity, R.id.tvSubscriptionDescription));
        assertEquals("**** **** **** 4242", text(activity, R.id.tvCardNumber));

        click(activity, R.id.tvCancelSubscription);
        // The cancel confirmation is the latest dialog; its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> page(activity) instanceof DowngradePremiumFragment);
        assertTrue(NightApp.getMember().isUserCanceledPremiumMembership());
        assertTrue(CardTestSupport.fetchMember().isUserCanceledPremiumMembership());
    }

    @Test
    public void updatePaymentDetailsChecksTheFormThenSendsTheNewCard() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        PremiumMembershipActivity activity = open();
        click(activity, R.id.tvUpdateDetails);
        assertTrue(page(activity) instanceof PaymentInformationFragment);

        // The checks run in order: card number, expiry, CVV, postcode. Each step fixes one field,
        // so the next toast names the next field. "4242 4242" is too short.
        type(activity, R.id.etCardNumb, "4242 4242");
        click(activity, R.id.tvConfirm);
        assertEquals(activity.getString(R.string.please_enter_card_number), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etCardNumb, "5555 5555 5555 4444");
        // "1230" without its slash is rejected as an expiry.
        type(activity, R.id.etExpiryDate, "1230");
        click(activity, R.id.tvConfirm);
        assertEquals(activity.getString(R.string.please_enter_card_expiery_date), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etExpiryDate, "12/30");
        // A two-digit CVV is rejected.
        type(activity, R.id.etCvv, "12");
        click(activity, R.id.tvConfirm);
        assertEquals(activity.getString(R.string.please_enter_card_cvv_date), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etCvv, "123");
        click(activity, R.id.tvConfirm);
        assertEquals(activity.getString(R.string.please_enter_postal_code), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etPostcode, "SW1A 1AA");

        // The billing stand-in refuses the card.
        click(activity, R.id.tvConfirm);
        await(() -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(activity) instanceof PaymentInformationFragment);

        // With payments answering paid, the card is accepted, and its last four digits reach both
        // the screen and the server.
        Stripe.setPaidForTests(true);
        click(activity, R.id.tvConfirm);
        await(() -> page(activity) instanceof SubscriptionDetailsFragment);
        assertEquals("**** **** **** 4444", text(activity, R.id.tvCardNumber));
        assertEquals("4444", CardTestSupport.fetchMember().getCardLast4Digits());
    }

    @Test
    public void theCardFormGroupsTheNumberAndSlashesTheExpiry() {
        CardTestSupport.login(CardTestSupport.PREMIUM);
        PremiumMembershipActivity activity = open();
        click(activity, R.id.tvUpdateDetails);
        EditText number = activity.findViewById(R.id.etCardNumb);
        EditText expiry = activity.findViewById(R.id.etExpiryDate);

        // Characters are appended one at a time, as typing would add them. The stray 'x' is
        // dropped, and the 16 digits are grouped in fours.
        for (char c : "4242x424242424242".toCharArray()) {
            number.append(String.valueOf(c));
        }
        // "0827" becomes "08/27", with the slash added after the month.
        for (char c : "0827".toCharArray()) {
            expiry.append(String.valueOf(c));
        }

        assertEquals("4242 4242 4242 4242", number.getText().toString());
        assertEquals("08/27", expiry.getText().toString());
    }

    @Test
    public void renewPageShowsTheExpiryAndInfinityPageTheBoldWord() throws Exception {
        Member member = CardTestSupport.login(CardTestSupport.PREMIUM);
        // Membership is cancelled through the API before the screen opens, so the screen finds the
        // member already cancelled.
        final Boolean[] cancelled = new Boolean[1];
        ZalroriaApi.cancelMembership(member.getId()).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean result, boolean success, String error) {
                // true only when the call succeeded and the server said true; the wait checks just
                // for an answer, and the page check that follows catches a failed cancel.
                cancelled[0] = success && result;
            }
        });
        await(() -> cancelled[0] != null);
        PremiumMembershipActivity activity = open();
        assertTrue(page(activity) instanceof DowngradePremiumFragment);
        assertEquals(String.format(activity.getString(R.string.expire_premium_membership_desc),
                DateUtils.formatUtcDate("dd/MM/yyyy", NightApp.getMember().getExpiryDate())),
                text(activity, R.id.tvExpiryDateDesc));
        // The monthly option is shown activated and the annual one is not.
        assertTrue(activity.findViewById(R.id.rlMonthlyPayment).isActivated());
        assertFalse(activity.findViewById(R.id.rlAnnuallyPayment).isActivated());

        // Premium without renewal or expiry; the refetch fails without a token, so the kept member
        // decides.
        AuthTokenHolder.INSTANCE.clear();
        // A member with only an id and the type Premium, so it has no renewal type and no expiry.
        NightApp.getInstance().setMember(new ObjectMapper().readValue("{\"id\":9,\"type\":\"Premium\"}", Member.class));
        activity = open();
        assertTrue(page(activity) instanceof InfinityPremiumMembershipFragment);
        Spanned status = (Spanned) ((TextView) activity.findViewById(R.id.tvMembershipStatus)).getText();
        // Finds the first occurrence of the premium string in the status; the one-character range
        // at its start must carry exactly one bold StyleSpan.
        int start = status.toString().indexOf(activity.getString(R.string.premium));
        StyleSpan[] spans = status.getSpans(start, start + 1, StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
    }
}
