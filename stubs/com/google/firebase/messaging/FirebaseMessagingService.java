/*
 * Stand-in for Firebase's messaging service (no Firebase here): a plain Service whose hooks a
 * caller (or a test) drives directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Empty; the real one dispatches to onMessageReceived or onNewToken.
     */
    public void handleIntent(Intent intent) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
