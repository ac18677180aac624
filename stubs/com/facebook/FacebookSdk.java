/*
 * Stand-in for the Facebook SDK (sign-in and app events are not rebuilt here).
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        // Only keeps the context; the real SDK also sets itself up here.
        applicationContext = context.getApplicationContext();
    }

    private FacebookSdk() {
    }
}
