/*
 * Static notification plumbing. createChannels registers the channels described in
 * NotificationChannels. intentForScreen turns a screen-code string into an Intent for the matching
 * Activity, adding extras for tabs, venues and events. The topic methods subscribe to or
 * unsubscribe from Firebase Cloud Messaging topics.
 */
package app.notify;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;

import logging.Logger;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Event;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.gui.view.events.EventDetailsActivity;
import uk.co.zalroria.zalroria.gui.view.help.HelpActivity;
import uk.co.zalroria.zalroria.gui.view.invitation.InvitationsActivity;
import uk.co.zalroria.zalroria.gui.view.main.MainActivity;
import uk.co.zalroria.zalroria.gui.view.main.nightkeycard.ZalroRiaCardActivity;
import uk.co.zalroria.zalroria.gui.view.payment.PremiumMembershipActivity;
import uk.co.zalroria.zalroria.gui.view.profile.UpdateProfileActivity;
import uk.co.zalroria.zalroria.gui.view.splash.SplashActivity;
import uk.co.zalroria.zalroria.gui.view.venues.VenueDetailsActivity;

import app.state.WeekDays;

public abstract class NotificationHelper {

    /**
     * Registers the notification channels that are not hidden
     *
     * @param app application instance
     */
    public static void createChannels(Application app) {
        NotificationManager notificationManager =
            app.getSystemService(NotificationManager.class);
        // Create channel to show notifications.

        Arrays.stream(NotificationChannels.all).filter(channelSpec -> !channelSpec.isHidden()).forEach(ch -> {
            NotificationChannel channel = new NotificationChannel(
                app.getString(ch.getChannelIdRes()),
                app.getString(ch.getChannelNameRes()),
                ch.getImportance());
            channel.setDescription(app.getString(ch.getChannelDescriptionRes()));
            channel.setShowBadge(ch.shouldShowBadge());
            // Register channel on the system.
            notificationManager.createNotificationChannel(channel);
        });
    }

    /**
     * Builds the intent that opens the screen named by a screen code
     *
     * @param context context
     * @param screen  screen code to parse
     * @return intent instance
     */
    public static Intent intentForScreen(Context context, String screen) {
        // Stays null for codes that only pick an Activity class; the fallback after the switch
        // builds it from clazz.
        Intent intent = null;
        Class<? extends Activity> clazz = MainActivity.class;
        // A null screen throws NullPointerException, because Java's switch on a String
        // dereferences it. Matching is exact and case-sensitive.
        switch (screen) {
            case "Profile":
                clazz = UpdateProfileActivity.class;
                break;
            // The tab codes all open MainActivity with nav_bar_view_id_key set to the view id of
            // the nav-bar item to show. "Main" selects the restaurants item.
            case "Access":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("nav_bar_view_id_key", R.id.llMenuAccess);
                break;
            case "Map":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("nav_bar_view_id_key", R.id.llMenuMapView);
                break;
            case "Bars":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("nav_bar_view_id_key", R.id.llMenuBars);
                break;
            case "Main":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("nav_bar_view_id_key", R.id.llMenuRestaurants);
                break;
            case "Zalroria Card":
                clazz = ZalroRiaCardActivity.class;
                break;
            case "Premium":
                clazz = PremiumMembershipActivity.class;
                break;
            case "Help":
                clazz = HelpActivity.class;
                break;
            case "Invite":
                clazz = InvitationsActivity.class;
                break;
            default:
                var venueKey = "venue_key";
                var venueType = "venue_type_key";
                // Codes with a colon fall here, because case labels must match exactly. "Access"
                // opens a tab, while "Access:12" reaches the event branch. contains, not
                // startsWith, is used, and replace strips every occurrence. "Restaurant:42" gives
                // id 42, and non-numeric leftovers throw NumberFormatException to the caller.
                if (screen.contains("Restaurant:")) {
                    int venueId = Integer.parseInt(screen.replace("Restaurant:", ""));
                    clazz = VenueDetailsActivity.class;
                    intent = new Intent(context, clazz);
                    // The details screen receives only an id and a generic name from
                    // R.string.venue; no other Venue fields are filled here.
                    Venue venue = new Venue();
                    venue.setId(venueId);
                    venue.setName(context.getString(R.string.venue));
                    intent.putExtra(venueKey, venue);
                    intent.putExtra(venueType, "Restaurant");
                } else if (screen.contains("Bar:")) {
                    int venueId = Integer.parseInt(screen.replace("Bar:", ""));
                    clazz = VenueDetailsActivity.class;
                    intent = new Intent(context, clazz);
                    Venue venue = new Venue();
                    venue.setId(venueId);
                    venue.setName(context.getString(R.string.venue));
                    intent.putExtra(venueKey, venue);
                    intent.putExtra(venueType, "Bar");
                    // Only the bar branch adds today's day from WeekDays.getToday().
                    intent.putExtra("weekDayKey", WeekDays.getToday());
                } else if (screen.contains("Access:")) {
                    int eventId = Integer.parseInt(screen.replace("Access:", ""));
                    clazz = EventDetailsActivity.class;
                    intent = new Intent(context, clazz);
                    Event event = new Event();
                    event.setId(eventId);
                    // The event also gets its placeholder name from R.string.venue.
                    event.setName(context.getString(R.string.venue));
                    intent.putExtra("eventKey", event);
                } else {
                    // Unrecognised codes open SplashActivity and are logged rather than failing.
                    clazz = SplashActivity.class;
                    Logger.log("Unknown screen code: %s", screen);
                }
                break;
        }
        if (intent == null) {
            intent = new Intent(context, clazz);
        }
        return intent;
    }

    /**
     * Subscribes the application to push 'all' topic
     */
    public static void subscribeToAll(){
        // The returned Task is not awaited, so this returns before the subscription completes and
        // its outcome is not observed here.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }

    /**
     * Unsubscribes the application from push topics
     */
    public static void unsubscribeFromTopics(){
        // Removes both the "all" and "dev" topics as two independent Tasks, neither awaited.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("dev");
    }

}
