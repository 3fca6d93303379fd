/*
 * Answers connectivity queries through ConnectivityManager. As a broadcast receiver registered for
 * connectivity changes, it also pushes the current connected flag to a ListenerHub on each change
 * broadcast.
 */
package io.foxtrot.android.sdk.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.listeners.ListenerHub;

public class NetworkMonitorReceiver extends BroadcastReceiver implements NetworkMonitor {
    private final ConnectivityManager connectivityManager;
    private final ListenerHub listener;

    private NetworkMonitorReceiver(final Context context, final ListenerHub listener) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
        // Registration happens in the constructor, so creating an instance through create already
        // starts delivery of change broadcasts to onReceive.
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static NetworkMonitor create(final Context context, final ListenerHub listener) {
        return new NetworkMonitorReceiver(context, listener);
    }

    @Override
    public boolean isConnected() {
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false; a network that is still
        // connecting counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Rereads the state instead of parsing the intent, so every broadcast reports the live
        // value.
        listener.notifyFlag(isConnected());
    }
}
