/*
 * Checks how a notification's screen code becomes an Intent. Plain codes open a screen or select a
 * tab of the main screen through the nav_bar_view_id_key extra. Codes written as "Type:id" open a
 * details screen and carry an entity with that id, and an unknown code falls back to the splash
 * screen.
 */
package app.notify;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.state.WeekDays;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.gui.view.events.EventDetailsActivity;
import uk.co.zalroria.zalroria.gui.view.help.HelpActivity;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.profile.UpdateProfileActivity;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;
import uk.co.zalroria.zalroria.gui.view.venues.VenueDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    /**
     * The Robolectric application gives intentForScreen a real Context to build explicit Intents
     * from.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent open(String screen) {
        return NotificationHelper.intentForScreen(context, screen);
    }

    private static String target(Intent intent) {
        // Each tested Intent is explicit, so its component names the activity it opens.
        return intent.getComponent().getClassName();
    }

    @Test
    public void screenCodesOpenTheirScreens() {
        assertEquals(UpdateProfileActivity.class.getName(), target(open("Profile")));
        assertEquals(HelpActivity.class.getName(), target(open("Help")));
        // An unrecognised code still yields an Intent, one that opens the splash screen.
        assertEquals(SplashActivity.class.getName(), target(open("Nowhere")));
    }

    @Test
    public void tabCodesSelectTheirTabOnTheMainScreen() {
        Intent bars = open("Bars");
        assertEquals(MainActivity.class.getName(), target(bars));
        // 0 is the default here, so a missing extra fails the test rather than matching.
        assertEquals(R.id.llMenuBars, bars.getIntExtra("nav_bar_view_id_key", 0));
        assertEquals(R.id.llMenuAccess, open("Access").getIntExtra("nav_bar_view_id_key", 0));
        assertEquals(R.id.llMenuMapView, open("Map").getIntExtra("nav_bar_view_id_key", 0));
        // "Main" selects the restaurants tab.
        assertEquals(R.id.llMenuRestaurants, open("Main").getIntExtra("nav_bar_view_id_key", 0));
    }

    @Test
    public void venueAndEventCodesCarryTheirIds() {
        Intent restaurant = open("Restaurant:12");
        assertEquals(VenueDetailsActivity.class.getName(), target(restaurant));
        assertEquals(12, ((Venue) restaurant.getSerializableExtra("venue_key")).getId());
        assertEquals("Restaurant", restaurant.getStringExtra("venue_type_key"));
        // A restaurant carries no day extra, while the bar below carries today's day taken from
        // WeekDays.getToday.
        assertEquals(null, restaurant.getSerializableExtra("weekDayKey"));

        Intent bar = open("Bar:7");
        assertEquals("Bar", bar.getStringExtra("venue_type_key"));
        assertEquals(WeekDays.getToday(), bar.getSerializableExtra("weekDayKey"));

        // "Access:3" opens event details, whereas plain "Access" above only selects a tab.
        Intent event = open("Access:3");
        assertEquals(EventDetailsActivity.class.getName(), target(event));
        assertEquals(3, ((Event) event.getSerializableExtra("eventKey")).getId());
    }
}
