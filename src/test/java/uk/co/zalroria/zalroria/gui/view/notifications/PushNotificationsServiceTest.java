/*
 * Robolectric tests of the push notification service. message builds a RemoteMessage bundle: the
 * title and body keys make it a notification message, and the other pairs become its data. Each
 * test calls onMessageReceived or onNewToken directly on a service created by Robolectric. Counts
 * posted to NightApp's event bus are collected by CountListener, which is registered before and
 * unregistered after each test, and shown notifications are read from the shadow
 * NotificationManager.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zalroria.zalroria.gui.view.card.CardTestSupport.await;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.state.PreferenceStore;
import events.NotificationsCountEvent;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.ServerRule;
import uk.co.zalroria.zalroria.gui.view.card.CardTestSupport;
import uk.co.zalroria.zalroria.gui.view.profile.UpdateProfileActivity;
import uk.co.zalroria.zalroria.notifications.PushNotificationsService;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsServiceTest {
    /**
     * Built with each test instance, so every test gets an empty CountListener.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final CountListener counts = new CountListener();
    private PushNotificationsService service;

    public static class CountListener {
        final List<Long> received = new ArrayList<>();

        @Subscribe
        public void onEvent(NotificationsCountEvent event) {
            received.add(event.getCount());
        }
    }

    /**
     * The varargs are key, value pairs and must be of even length, or data[i + 1] is out of
     * bounds.
     */
    private static RemoteMessage message(String title, String body, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/all");
        // A null title gives a data-only message with no notification part.
        if (title != null) {
            bundle.putString("gcm.notification.title", title);
            bundle.putString("gcm.notification.body", body);
        }
        // For example, ("screenCode", "Profile", "notificationsCount", "1") adds two data entries.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    @Rule
    public final ServerRule backend = new ServerRule();

    @Before
    public void setUp() {
        NightApp.getStore().register(counts);
        // create() runs only onCreate; messages are delivered by calling the service directly.
        service = Robolectric.buildService(PushNotificationsService.class).create().get();
    }

    @After
    public void tearDown() {
        NightApp.getStore().unregister(counts);
    }

    @Test
    public void aDataMessageWithACountPostsItOnTheBus() {
        // Three messages: a count of 3 is posted, a count of 0 is not, and a message without a
        // count posts nothing, so the list is [3].
        service.onMessageReceived(message(null, null, "notificationsCount", "3"));
        service.onMessageReceived(message(null, null, "notificationsCount", "0"));
        service.onMessageReceived(message(null, null, "screenCode", "Main"));

        assertEquals(List.of(3L), counts.received);
        // Data-only messages never show a notification.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void aNotificationIsShownOnTheMemberChannelAndOpensItsScreen() {
        // Granted, because without it nothing is shown, as the next test checks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        service.onMessageReceived(message("Your profile", "Add a photo", "screenCode", "Profile", "notificationsCount", "1"));

        assertEquals(List.of(1L), counts.received);
        // Shown under id 1.
        Notification shown = shadowOf(notifications()).getNotification(1);
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.getChannelId());
        assertEquals("Your profile", shadowOf(shown).getContentTitle().toString());
        assertEquals("Add a photo", shadowOf(shown).getContentText().toString());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The screenCode "Profile" decides the screen; the PendingIntent's saved intent is
        // UpdateProfileActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UpdateProfileActivity.class.getName(), tap.getComponent().getClassName());
        // Only these two flags are masked out, so any other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                tap.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // each new one replaces the last
        service.onMessageReceived(message("Second", "Text"));
        // The second message reuses id 1, so one notification remains, and it has the new title.
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("Second", shadowOf(shadowOf(notifications()).getNotification(1)).getContentTitle().toString());
    }

    @Test
    public void withoutThePermissionNothingIsShown() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);

        service.onMessageReceived(message("Hello", "World", "notificationsCount", "2"));

        // The count is posted even when the notification cannot be shown.
        assertEquals(List.of(2L), counts.received);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aNewTokenIsStoredAndSentToTheServer() {
        // A logged-in member is needed so the token can be sent under its id.
        int memberId = CardTestSupport.login(CardTestSupport.STANDARD).getId();

        service.onNewToken("token-from-fcm");

        // The local copy is stored at once; the server's copy arrives asynchronously and is
        // awaited.
        assertEquals("token-from-fcm", PreferenceStore.getInstance().getFcmToken());
        await(() -> "token-from-fcm".equals(backend.server().pushToken(memberId)));
    }
}
