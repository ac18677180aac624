/*
 * Stand-in for Google Play services' Status (Play services can't be had here): the answer of a
 * settings check; a status that needs the user's help carries the screen that resolves it.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Opens the resolving screen; its result comes back to the activity under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        // Started as an activity Intent; the real Status holds a PendingIntent and uses
        // startIntentSenderForResult.
        activity.startActivityForResult(resolution, requestCode);
    }
}
