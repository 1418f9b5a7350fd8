/*
 * Builds the dependency root once, starts Fresco and registers two broadcast receivers that live
 * as long as the process. Screens plug into those receivers through the two setters, which write
 * static fields on the receiver classes.
 */
package io.jalrivik.basic;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.jalrivik.basic.di.ApplicationComponent;
import io.jalrivik.basic.util.broadcastReceiver.ConnectivityReceiver;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;

/**
 * The app: holds the root of its dependencies and hands connectivity and catalogue-store changes
 * to the screen in front.
 */
public class JalrivikApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is read before the Application has been
     * created.
     */
    private static JalrivikApp instance;

    public ApplicationComponent appComponent;

    public static JalrivikApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = new ApplicationComponent(this);
        // Fresco must be initialised before any of its drawee views is inflated.
        Fresco.initialize(this);
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // One filter carries all three update actions, so a single receiver instance hears update,
        // complete and failure alike.
        IntentFilter dbUpdates = new IntentFilter(RealmDbUpdateReceiver.ACTION_UPDATE);
        dbUpdates.addAction(RealmDbUpdateReceiver.ACTION_COMPLETE);
        dbUpdates.addAction(RealmDbUpdateReceiver.ACTION_FAILED);
        registerReceiver(new RealmDbUpdateReceiver(), dbUpdates);
    }

    /**
     * The listener lives in one static slot shared by every receiver instance. Each call replaces
     * the previous listener, so only the last screen to set one is told.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }

    /**
     * Uses the same kind of single static slot as the connectivity listener, so the latest caller
     * wins.
     */
    public void setRealmDbUpdateListener(RealmDbUpdateReceiver.RealmDbUpdateListener listener) {
        RealmDbUpdateReceiver.dbUpdateListener = listener;
    }
}
