/*
 * Forwards system connectivity broadcasts to a single static listener, passing the current
 * connection state. isConnected can also be called directly, because it reads the application
 * instance rather than the broadcast's context.
 */
package io.jalrivik.basic.util.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.jalrivik.basic.JalrivikApp;

/**
 * Registered by JalrivikApp for connectivity changes; tells the screen in front, if it listens.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Only one listener at a time: setting it replaces the previous one, and null silences the
     * receiver.
     */
    public static ConnectivityListener connectivityListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityListener != null) {
            connectivityListener.onConnectivityChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) JalrivikApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
