/*
 * Checks CardFlipActivity's front face for a venue card: the fields copied from the CardData
 * extra, the current date line, when the perk label and discount line appear, and that holding a
 * touch shows the back fragment until release. Each case puts a member of the given type on
 * NightApp, parsed from JSON with Jackson, then builds the activity with Robolectric; no server is
 * involved. Every show call builds a new activity, so cases that compare several cards don't share
 * state.
 */
package uk.co.zalroria.zalroria.gui.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import app.util.AppUtils;
import cardback.CardBackFragment;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.CardData;
import uk.co.zalroria.zalroria.entity.CardType;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CardFlipActivityTest {

    @Before
    public void setUp() throws Exception {
        // An earlier test may have left Butterknife's shared click flag off, which would make the
        // close click below do nothing.
        ServerRule.enableClicks();
    }

    /**
     * Party size 3 and membership number 1 are what the front-face assertions expect; rate and
     * limitation feed the discount line.
     */
    private static CardData venueCard(String rate, String limitation, boolean perk) {
        CardData card = new CardData();
        card.setCardType(CardType.VENUE);
        card.setName("The Velvet Room");
        card.setOfferRate(rate);
        card.setOfferLimitation(limitation);
        card.setPartySize(3);
        card.setMemberName("Sam Standard");
        card.setMembershipNumber(1);
        card.setPerk(perk);
        return card;
    }

    private static CardFlipActivity show(CardData card, String memberType) throws Exception {
        // The member carries only id and type; the type string, as written ("Premium" or
        // "Standard"), decides whether the perk label may show.
        Member member = new ObjectMapper().readValue("{\"id\":1,\"type\":\"" + memberType + "\"}", Member.class);
        NightApp.getInstance().setMember(member);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardFlipActivity.class);
        intent.putExtra("zalroRiaCardKey", card);
        return Robolectric.buildActivity(CardFlipActivity.class, intent).setup().get();
    }

    private static String text(CardFlipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(CardFlipActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Fragment onCard(CardFlipActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void touch(CardFlipActivity activity, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (10, 10) dispatched through the activity; pending fragment
        // transactions are then run at once so the swap is visible to the next assertion.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private static String now() {
        // Full weekday, two-digit day, full month name and 12-hour time with the AM/PM marker, in
        // the UK locale.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("EEEE dd MMMM - hh:mm a", Locale.UK));
    }

    @Test
    public void frontShowsTheCardAndFlipsWhilePressed() throws Exception {
        // The date line is set during setup, so the clock is read just before and just after; if a
        // minute boundary passes in between, the line equals one of the two.
        String before = now();
        CardFlipActivity activity = show(venueCard("30%", "Drinks only", true), "Premium");
        String after = now();

        assertTrue(onCard(activity) instanceof CardFrontFragment);
        // The logo is the app name run through AppUtils.formatSpacedText, compared as a plain
        // string.
        assertEquals(AppUtils.formatSpacedText(activity.getString(R.string.zalroria)).toString(), text(activity, R.id.tvLogoNk));
        assertEquals("The Velvet Room", text(activity, R.id.tvVenueTitle));
        String date = text(activity, R.id.tvDate);
        assertTrue(date, date.equals(before) || date.equals(after));
        assertEquals("1", text(activity, R.id.tvNumberMember));
        assertEquals("Sam Standard", text(activity, R.id.tvMemberName));
        // Rate and limitation are joined with " - "; with an empty limitation only the rate is
        // shown (see the last test).
        assertEquals("30% - Drinks only", text(activity, R.id.tvDiscount));
        assertEquals(activity.getString(R.string.party_size_is, 3), text(activity, R.id.tvPartySize));
        assertTrue(shown(activity, R.id.tv_perk_label));

        // The flip follows the touch: pressing shows the back and releasing returns the front,
        // with no tap needed.
        touch(activity, MotionEvent.ACTION_DOWN);
        assertTrue(onCard(activity) instanceof CardBackFragment);
        touch(activity, MotionEvent.ACTION_UP);
        assertTrue(onCard(activity) instanceof CardFrontFragment);

        activity.findViewById(R.id.ivClose).performClick();
        // Close finishes the activity rather than starting another.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void perkLabelOnlyForAPerkCardOfAPremiumMember() throws Exception {
        // Of the three combinations, only a perk card with a Premium member shows the label.
        assertTrue(!shown(show(venueCard("30%", "", true), "Standard"), R.id.tv_perk_label));
        assertTrue(!shown(show(venueCard("30%", "", false), "Premium"), R.id.tv_perk_label));
        assertTrue(shown(show(venueCard("30%", "", true), "Premium"), R.id.tv_perk_label));
    }

    @Test
    public void discountHiddenWithoutARateAndLimitationOnlyWhenGiven() throws Exception {
        // A null rate hides the line even though a limitation is given.
        assertTrue(!shown(show(venueCard(null, "Drinks only", false), "Standard"), R.id.tvDiscount));
        CardFlipActivity activity = show(venueCard("50%", "", false), "Standard");
        assertTrue(shown(activity, R.id.tvDiscount));
        assertEquals("50%", text(activity, R.id.tvDiscount));
    }
}
