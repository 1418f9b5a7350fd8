/*
 * Service that starts one catalogue refresh task per start command.
 */
package io.jalrivik.basic.util.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.checkout.IntentLaunchTask;

/**
 * Refreshes the local catalogue from the backend each time it is started.
 */
public class BusinessCacheService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new IntentLaunchTask(this, RealmProvider.createRealm(this), new BusinessCacheDateAccessHelper(this), null).execute("");
        // Not sticky: if the process is killed, the system does not restart the service to redo
        // the refresh.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start commands.
        return null;
    }
}
