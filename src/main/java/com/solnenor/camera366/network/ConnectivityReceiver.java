/*
 * Reports whether the device has an active, connected network, and logs that state on each
 * connectivity broadcast.
 */
package com.solnenor.camera366.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnenor.camera366.App;
import com.solnenor.camera366.log.LogUtils;

/**
 * Registered by the splash screen for connectivity changes. Screens ask isConnected() when they
 * need the network, so a change is only logged.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("connectivity changed, connected: " + isConnected());
    }

    /**
     * Uses the application context from App rather than a receiver context, so any screen can call
     * it. No active network gives false.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getmContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
