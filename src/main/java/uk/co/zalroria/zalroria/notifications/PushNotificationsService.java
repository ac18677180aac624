/*
 * Handles Firebase Cloud Messaging traffic for the app. A data payload with a positive
 * notificationsCount posts a NotificationsCountEvent on the app store. A notification payload
 * becomes a system notification when notification permission is granted, and a screenCode in the
 * data gives it a tap target. onNewToken stores each new token and uploads it, keeping the call in
 * a field so onDestroy can cancel it.
 */
package uk.co.zalroria.zalroria.notifications;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import callback.ApiCallback;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Optional;

import app.state.PreferenceStore;

import app.notify.NotificationHelper;

import events.NotificationsCountEvent;

import logging.Logger;

import retrofit2.Call;

import zalroria.api.ZalroriaApi;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;

public class PushNotificationsService extends FirebaseMessagingService {

    /**
     * Holds only the most recent token upload.
     */
    Call tokenUpload;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Logger.log("Intent: %s", intent.getExtras());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tokenUpload != null) {
            tokenUpload.cancel();
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Logger.log("From: %s", remoteMessage.getFrom());

        final Map<String, String> data = remoteMessage.getData();

        if (!data.isEmpty()) {
            Logger.log("Message data payload: %s", data);
            // A missing count means 0. A value such as "3" posts an event carrying 3, while "0"
            // posts none; non-numeric text makes Long.parseLong throw.
            long notificationsCount = Optional.ofNullable(data.get("notificationsCount"))
                .map(Long::parseLong)
                .orElse(0L);
            if (notificationsCount > 0) {
                NightApp.getStore().post(new NotificationsCountEvent(notificationsCount));
            }
        }

        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String text = remoteMessage.getNotification().getBody();

            // Without notification permission nothing is shown, though the count event above has
            // already been posted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            final Context context = getApplicationContext();
            final NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.drawable.ic_key)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentTitle(title)
                    .setContentText(text);

            if (!data.isEmpty()) {
                final String screenCode = data.get("screenCode");
                // Without a screenCode the notification has no tap action.
                if (screenCode != null) {
                    Intent intent = NotificationHelper.intentForScreen(context, screenCode);
                    // The screen opens in a fresh task, and TaskStackBuilder adds its declared
                    // parent activities so Back passes through them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                    taskStackBuilder.addNextIntentWithParentStack(intent);
                    // With request code 0 and FLAG_UPDATE_CURRENT, each new notification updates
                    // the extras of the existing pending intent; FLAG_IMMUTABLE stops the
                    // receiving side from altering it, and auto-cancel removes the notification on
                    // tap.
                    notificationBuilder.setContentIntent(taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setAutoCancel(true);
                }
            }

            // With the fixed id 1, a newer notification replaces the one already shown.
            NotificationManagerCompat.from(context).notify(1, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Logger.log("FCM token received");

        // The token is saved locally before the upload, so it is kept even if the request fails.
        PreferenceStore.getInstance().setFcmToken(token);

        // The call is held so onDestroy can cancel it.
        tokenUpload = ZalroriaApi.sendFcmToken(token);
        tokenUpload.enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean result, boolean success, String error) {
                if (success) {
                    handleEvent(result);
                } else {
                    // A failed upload is only logged; no retry happens here.
                    Logger.error(error);
                }
            }
        });
    }

    private static void handleEvent(Boolean ignored) {
    }
}
