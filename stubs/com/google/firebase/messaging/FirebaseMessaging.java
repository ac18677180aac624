/*
 * Stand-in for Firebase Cloud Messaging (no Firebase here): the token is made on this device and
 * topic subscriptions are kept in memory.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            // Lives only in this process's memory; the real token survives app restarts.
            token = "local-" + UUID.randomUUID();
        }
        return new Task<>(token, null);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return new Task<>(null, null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return new Task<>(null, null);
    }
}
