/*
 * Turns connectivity broadcasts into NetworkStateEvent posts on the app store. It posts true when
 * the attached NetworkInfo reports CONNECTED, false when the no-connectivity flag is set, and
 * nothing otherwise.
 */
package uk.co.zalroria.zalroria.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import logging.Logger;

import java.text.MessageFormat;

import events.NetworkStateEvent;

import uk.co.zalroria.zalroria.NightApp;

public class NetworkStateChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored.
        if (intent.getExtras() != null) {
            final NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                Logger.log(MessageFormat.format("Network {0} connected", networkInfo.getTypeName()));
                NightApp.getStore().post(new NetworkStateEvent(true));
            } else if (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                Logger.log("There's no network connectivity");
                NightApp.getStore().post(new NetworkStateEvent(false));
            }
        }
    }
}
